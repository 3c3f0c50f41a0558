-- STAND-IN FOR ORACLE, not part of the program: the PL/SQL package routines that the program's
-- SQL calls, written as HSQLDB SQL routines that compute their rows from the tables. The driver
-- OracleStandInDriver turns "owner.package.routine(" into "package.routine(", so each package is a
-- schema here. Each routine ends with a line holding only "/".
create schema pkg_common
/
create schema pkg_dict
/
create schema pkg_db_iterate_dml
/
-- the items of a list separated by sep, as rows of column_value
create function pkg_common.split(str varchar(4000), sep varchar(10))
  returns table (column_value varchar(4000))
  reads sql data
  begin atomic
    return table (select c as column_value from unnest(regexp_substring_array(str, '[^' || sep || ']+')) as t(c));
  end
/
-- the buttons of menu p_menu_id that the user's roles hold
create function pkg_common.get_button_list(p_user_id bigint, p_menu_id bigint, p_flow_name varchar(100), p_status varchar(100))
  returns table (id bigint, button_name varchar(100), url varchar(1000), add_menuid bigint)
  reads sql data
  begin atomic
    return table (select distinct c.id, c.button_name, p.url, c.add_menuid
      from sysmanager.menu c join sysmanager.purview p on c.purview_id = p.id
      join sysmanager.role_purview rp on rp.purview_id = p.id
      join sysmanager.user_role ur on ur.role_id = rp.role_id
     where c.is_button = 'Y' and ur.user_id = p_user_id
       and cast(p_menu_id as varchar(20)) in (select column_value from table(pkg_common.split(c.parent_id, ',')))
     order by c.id);
  end
/
-- the list buttons of menu p_menu_id that the user's roles hold
create function pkg_common.get_list_button(p_user_id bigint, p_menu_id bigint, p_param_name varchar(100), p_param_value varchar(100))
  returns table (id bigint, button_name varchar(100), url varchar(1000), add_menuid bigint)
  reads sql data
  begin atomic
    return table (select * from table(pkg_common.get_button_list(p_user_id, p_menu_id, p_param_name, p_param_value)));
  end
/
-- the units below the unit p_code, down p_level levels (0: all levels)
create function pkg_dict.get_lower_unit(p_code varchar(50), p_level int)
  returns table (id bigint, code varchar(50), name varchar(200), short_name varchar(200), parent_id bigint,
                 code_sort varchar(100), create_time timestamp, create_user varchar(50), update_time timestamp,
                 update_user varchar(50), app_code varchar(200))
  reads sql data
  begin atomic
    return table (with recursive t (id, lvl) as (
        select id, 0 from dictionary.sys_code where code_sort = '单位编码' and code = p_code
        union all
        select c.id, t.lvl + 1 from dictionary.sys_code c join t on c.parent_id = t.id
         where p_level <= 0 or t.lvl < p_level)
      select v.* from dictionary.v_sys_code v join t on v.id = t.id where t.lvl > 0 order by t.lvl, v.code);
  end
/
-- the unit p_code itself and the units below it, down p_level levels (0: all levels)
create function pkg_dict.get_lower_unit_jy(p_code varchar(50), p_level int)
  returns table (id bigint, code varchar(50), name varchar(200), short_name varchar(200), parent_id bigint,
                 code_sort varchar(100), create_time timestamp, create_user varchar(50), update_time timestamp,
                 update_user varchar(50), app_code varchar(200))
  reads sql data
  begin atomic
    return table (select * from dictionary.v_sys_code where code_sort = '单位编码' and code = p_code
      union all select * from table(pkg_dict.get_lower_unit(p_code, p_level)));
  end
/
-- restores the database of an application to a version: nothing to restore in the stand-in
create procedure pkg_db_iterate_dml.revert_db(in p_version decimal(10,6), in p_app_name varchar(100))
  modifies sql data
  begin atomic
    declare v_done int default 0;
    set v_done = 1;
  end
/
-- enables the DDL trigger of the upgrade: there is none in the stand-in
create procedure db_upgrade.proc_enable_ddl_trigger()
  modifies sql data
  begin atomic
    declare v_done int default 0;
    set v_done = 1;
  end
/
