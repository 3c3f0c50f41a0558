-- First rows: the code dictionary of the application "base", one unit, the administrator
-- (admin / admin) with a role that holds the unit menu and its buttons, and the DB_VERSION row.
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (1, null, '单位编码', '单位编码', 0, '单位编码', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (2, null, '性别', '性别', 0, '性别', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (11, '510000000000', '四川省公安厅', '省厅', 1, '单位编码', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (12, '510100000000', '成都市公安局', '成都市局', 11, '单位编码', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (13, '510300000000', '自贡市公安局', '自贡市局', 11, '单位编码', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (14, '510104000000', '成都市公安局锦江区分局', '锦江分局', 12, '单位编码', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (15, '510105000000', '成都市公安局青羊区分局', '青羊分局', 12, '单位编码', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (16, '510302000000', '自贡市公安局自流井区分局', '自流井分局', 13, '单位编码', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (21, '1', '男性', '男', 2, '性别', 'base');
insert into dictionary.sys_code (id, code, name, short_name, parent_id, code_sort, app_code) values (22, '2', '女性', '女', 2, '性别', 'base');

insert into sysmanager.unit (id, name, region_code) values (1, '四川省公安厅', '510000000000');
insert into sysmanager.users (id, user_name, password, realname, unit_id) values (1, 'admin', 'admin', '管理员', 1);
insert into sysmanager.role (id, name) values (1, '系统管理员');
insert into sysmanager.user_role (user_id, role_id) values (1, 1);
insert into sysmanager.purview (id, name, url) values (1, '单位管理', '/auto!search.action?Entity.root.class=com.egf.qingbao.sys.entities.Unit&Entity.root.alias=unit&Entity.forward=list');
insert into sysmanager.purview (id, name, url) values (2, '新增单位', '/auto!add.action?Entity.class=com.egf.qingbao.sys.entities.Unit&Entity.alias=unit&Entity.root.class=com.egf.qingbao.sys.entities.Unit&Entity.forward=form');
insert into sysmanager.role_purview (role_id, purview_id) values (1, 1);
insert into sysmanager.role_purview (role_id, purview_id) values (1, 2);
insert into sysmanager.menu (id, name, purview_id, parent_id, is_button) values (1, '单位管理', 1, '0', 'N');
insert into sysmanager.menu (id, name, button_name, purview_id, add_menuid, parent_id, order_id, is_button) values (2, '新增单位', '新增', 2, 1, '1', '1', 'Y');

insert into db_upgrade.db_version (app_name, db_version) values ('base', 1.000);
