-- would run only from a known version: its table must not appear after a rollback with no history
create table upgrade_b (n int);
