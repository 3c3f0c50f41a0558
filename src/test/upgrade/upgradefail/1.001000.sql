create table upgrade_f (n int);
insert into upgrade_f values (1);
insert into no_such_table values (1);
insert into upgrade_f values (2);
