-- the first script above the stored version 1.000
create table upgrade_t (n int);
insert into upgrade_t values (1);
