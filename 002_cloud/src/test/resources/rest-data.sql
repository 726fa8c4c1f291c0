-- Test data of the data API: two functions (an order and its items), their columns, users, roles and rights.
drop table if exists demo_order;
create table demo_order (id bigint not null auto_increment primary key, name varchar(100) not null,
  status varchar(20), amount decimal(10,2), def_corp_id varchar(100), createid bigint, createdate datetime,
  modifyid bigint, modifydate datetime);
drop table if exists demo_order_item;
create table demo_order_item (id bigint not null auto_increment primary key, demo_order_id bigint, sku varchar(50) not null,
  qty int, createid bigint, createdate datetime, modifyid bigint, modifydate datetime);
delete from sys_function;
delete from sys_column;
delete from sys_action;
delete from sys_option_item;
delete from def_role;
delete from def_user;
delete from def_function_authority;
delete from def_column_authority;
delete from def_corp;
delete from def_custom_area;
delete from def_corp_cfg;
delete from rel_corp_cfg;
insert into sys_function (id, show_name, function_name, pk_id, data_from, is_bc, bc_classname, is_ac, ac_classname,
  is_bm, bm_classname, is_am, am_classname, is_bd, bd_classname) values
 (1, '订单', 'demo_order', 101, 'mySQL', 'Y', 'com.quatatec.cloud.RecordingTrigger', 'Y', 'com.quatatec.cloud.RecordingTrigger',
  'Y', 'com.quatatec.cloud.RecordingTrigger', 'Y', 'com.quatatec.cloud.RecordingTrigger', 'Y', 'com.quatatec.cloud.RecordingTrigger'),
 (2, '订单明细', 'demo_order_item', 201, 'mySQL', 'N', null, 'N', null, 'N', null, 'N', null, 'N', null);
insert into sys_column (id, sys_function_id, field_name, show_name, voluation_type, is_pk, is_nullable, default_value, is_search, sys_option_id) values
 (101, 1, 'id', 'ID', '1', 'Y', 'N', null, 'Y', null),
 (102, 1, 'name', '名称', '9', 'N', 'N', null, 'Y', null),
 (103, 1, 'status', '状态', '10', 'N', 'Y', 'NEW', 'Y', 1),
 (104, 1, 'amount', '金额', '9', 'N', 'Y', null, 'N', null),
 (105, 1, 'createid', '创建人', '2', 'N', 'Y', null, 'N', null),
 (106, 1, 'createdate', '创建时间', '3', 'N', 'Y', null, 'N', null),
 (107, 1, 'modifyid', '修改人', '4', 'N', 'Y', null, 'N', null),
 (108, 1, 'modifydate', '修改时间', '5', 'N', 'Y', null, 'N', null),
 (110, 1, 'def_corp_id', '公司', '11', 'N', 'Y', null, 'N', null),
 (201, 2, 'id', 'ID', '1', 'Y', 'N', null, 'N', null),
 (202, 2, 'demo_order_id', '订单', '11', 'N', 'N', null, 'N', null),
 (203, 2, 'sku', 'SKU', '9', 'N', 'N', null, 'N', null),
 (204, 2, 'qty', '数量', '9', 'N', 'Y', '1', 'N', null),
 (205, 2, 'createid', '创建人', '2', 'N', 'Y', null, 'N', null),
 (206, 2, 'createdate', '创建时间', '3', 'N', 'Y', null, 'N', null),
 (207, 2, 'modifyid', '修改人', '4', 'N', 'Y', null, 'N', null),
 (208, 2, 'modifydate', '修改时间', '5', 'N', 'Y', null, 'N', null);
insert into sys_action (id, code, name) values (1, 'C', '新增'), (2, 'M', '修改'), (3, 'G', '检索'), (4, 'D', '删除');
insert into sys_option_item (id, sys_option_id, code, name, sort_no) values (1, 1, 'DONE', '完成', 2), (2, 1, 'NEW', '新建', 1), (3, 2, 'X', '其他', 1);
insert into def_role (id, name) values (1, 'admin'), (12, 'clerk');
-- alice has role 1; bob has role 12 only; carol is granted directly; dave has nothing
insert into def_user (id, user_name, def_role_ids) values (1, 'alice', '1'), (2, 'bob', '12'), (3, 'carol', ''), (4, 'dave', '');
insert into def_function_authority (id, sys_function_id, def_role_ids, def_user_id, sys_action_ids) values
 (1, 1, '1 5', null, '1 2 3 4'), (2, 1, null, 3, '3'), (3, 2, '1', null, '1 2 3 4');
insert into def_column_authority (id, def_function_authority_id, sys_column_id, rwrule, sort_no)
 select c.id, 1, c.id, '1111111000', c.id from sys_column c where c.sys_function_id = 1;
insert into def_column_authority (id, def_function_authority_id, sys_column_id, rwrule, sort_no) values
 (301, 2, 101, '0000100000', 1), (302, 2, 102, '0000100000', 2);
insert into def_column_authority (id, def_function_authority_id, sys_column_id, rwrule, sort_no)
 select c.id, 3, c.id, '1111111000', c.id from sys_column c where c.sys_function_id = 2;
insert into def_corp (id, corp_name) values (1, '总部'), (2, '分部');
insert into def_custom_area (id, custom_name) values (1, '华东');
insert into def_corp_cfg (id, param_values) values (1, 'IS_ERP');
insert into rel_corp_cfg (id, def_corp_cfg_id, def_public_id, param_value) values (1, 1, 'wx-app', 'Y');
