insert into upgrade_t values (2);
@_@
create procedure upgrade_p() modifies sql data begin atomic
  update upgrade_t set n = n * 10;
end
^_^
call upgrade_p();
insert into upgrade_t values (3); -- runs after the procedure
