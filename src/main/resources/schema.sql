-- Schema used by the program's SQL and entity mappings (the Oracle schemas dictionary, sysmanager,
-- dqb and db_upgrade). Every entity table carries the BasePojo columns.
create schema dictionary;
create schema sysmanager;
create schema dqb;
create schema db_upgrade;
create sequence seq_id start with 1000;

create table dictionary.sys_code (
  id number(19) primary key, code varchar2(50), name varchar2(200), short_name varchar2(200),
  parent_id number(19), code_sort varchar2(100), app_code varchar2(200),
  create_time timestamp, create_user varchar2(50), update_time timestamp, update_user varchar2(50));

-- the codes of each code sort: the roots first, then level by level, the children grouped by
-- parent in the order of the level above (the order SysCodeService.findByAppCode reads)
create view dictionary.v_sys_code as
with recursive tree (id, lvl, path) as (
  select id, 0, cast(code_sort as varchar(4000)) from dictionary.sys_code where parent_id = 0
  union all
  select c.id, t.lvl + 1, t.path || '/' || rpad(nvl(c.code, ' '), 50, ' ')
    from dictionary.sys_code c join tree t on c.parent_id = t.id)
select s.id, s.code, s.name, s.short_name, s.parent_id, s.code_sort, s.create_time, s.create_user,
       s.update_time, s.update_user, s.app_code
  from dictionary.sys_code s join tree t on s.id = t.id
 order by t.lvl, t.path;

create table sysmanager.unit (
  id number(19) primary key, name varchar2(200), region_code varchar2(12),
  create_time timestamp, create_user varchar2(50), update_time timestamp, update_user varchar2(50));

create table sysmanager.users (
  id number(19) primary key, user_name varchar2(50) not null unique, password varchar2(100),
  realname varchar2(100), unit_id number(19) references sysmanager.unit (id),
  create_time timestamp, create_user varchar2(50), update_time timestamp, update_user varchar2(50));

create table sysmanager.role (id number(19) primary key, name varchar2(100));

create table sysmanager.user_role (
  user_id number(19) references sysmanager.users (id), role_id number(19) references sysmanager.role (id));

create table sysmanager.purview (
  id number(19) primary key, name varchar2(100), url varchar2(1000),
  create_time timestamp, create_user varchar2(50), update_time timestamp, update_user varchar2(50));

create table sysmanager.role_purview (
  role_id number(19) references sysmanager.role (id), purview_id number(19) references sysmanager.purview (id));

-- a menu or, with is_button = 'Y', a button of the menus listed in parent_id (ids separated by ',')
create table sysmanager.menu (
  id number(19) primary key, name varchar2(100), button_name varchar2(100),
  purview_id number(19) references sysmanager.purview (id), add_menuid number(19),
  parent_id varchar2(200), order_id varchar2(200), is_button char(1) default 'N',
  create_time timestamp, create_user varchar2(50), update_time timestamp, update_user varchar2(50));

create table sysmanager.operate_log (
  id number(19) primary key, ip varchar2(50), operate_time timestamp, operate_user varchar2(100),
  operate_unit_code varchar2(12), operate_id varchar2(100), operate_table varchar2(200),
  operate_type varchar2(200),
  create_time timestamp, create_user varchar2(50), update_time timestamp, update_user varchar2(50));

create table dqb.xzsqlog (
  id number(19) primary key, czsj varchar2(14), xzbh varchar2(100), name varchar2(100),
  czlx varchar2(50), dwcode varchar2(12), lzhddw varchar2(200), sfcq varchar2(10),
  create_time timestamp, create_user varchar2(50), update_time timestamp, update_user varchar2(50));

create table db_upgrade.db_version (app_name varchar2(100) primary key, db_version number(10,6));

create table db_upgrade.db_upgrade (id number(19) primary key, app_name varchar2(100), db_version number(10,6));

create table db_upgrade.iterate_history (id number(19) primary key, is_completed char(1));
