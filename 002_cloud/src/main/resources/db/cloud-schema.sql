-- Schema of the metadata tables that util.rest reads and of the tables RelaKeyInfo looks ids up in.
-- MariaDB; every table carries the common columns of BaseEntity.

create table if not exists sys_function (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  sort_no int,
  is_show char(1),
  img_default varchar(255),
  img_hover varchar(255),
  show_name varchar(100),
  function_name varchar(100) not null unique,
  operate_rule varchar(255),
  sys_function_id bigint default 0,
  pk_id bigint default 0,
  dk_id bigint,
  ak_id bigint,
  is_large char(1),
  is_bc char(1),
  bc_classname varchar(255),
  is_ac char(1),
  ac_classname varchar(255),
  is_bm char(1),
  bm_classname varchar(255),
  is_am char(1),
  am_classname varchar(255),
  is_bd char(1),
  bd_classname varchar(255),
  is_submit char(1),
  submit_classname varchar(255),
  is_unsubmit char(1),
  unsummit_classname varchar(255),
  data_from varchar(20) default 'mySQL',
  propertys varchar(1000),
  filter varchar(1000),
  sys_module_id bigint,
  sys_function_category_id bigint,
  sys_function_fold_id bigint,
  is_cache char(1)
);
create table if not exists sys_column (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  show_name varchar(100),
  field_name varchar(100) not null,
  by_name varchar(100),
  max_length int,
  sort_no int,
  rwrule varchar(10),
  voluation_type varchar(2),
  show_type varchar(20),
  statistics_type varchar(20),
  cascade_type varchar(20),
  sys_function_id bigint not null,
  foreign_table_id bigint default 0,
  sys_sequence_id bigint,
  sys_option_id bigint,
  default_value varchar(255),
  filter varchar(1000),
  is_showremark char(1),
  remark varchar(255),
  is_search char(1),
  is_canorder char(1),
  propertys varchar(1000),
  is_pk char(1),
  is_dk char(1),
  is_ak char(1),
  is_nullable char(1) default 'Y',
  is_cache char(1),
  interpreter varchar(255),
  is_extend char(1),
  platform_id bigint,
  platform_type varchar(20),
  data_from varchar(20),
  position varchar(20),
  group_name varchar(100)
);
create table if not exists sys_action (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  code varchar(10) not null,
  name varchar(50)
);
create table if not exists sys_option_item (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  sys_option_id bigint not null,
  code varchar(50),
  name varchar(100),
  sort_no int
);
create table if not exists def_role (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  name varchar(100)
);
create table if not exists def_user (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  user_name varchar(100),
  def_role_ids varchar(1000)
);
create table if not exists def_function_authority (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  sys_function_id bigint not null,
  def_role_ids varchar(1000),
  def_user_id bigint,
  sys_action_ids varchar(1000)
);
create table if not exists def_column_authority (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  def_function_authority_id bigint not null,
  sys_column_id bigint not null,
  rwrule varchar(10),
  rwrule_terminal varchar(10),
  sort_no int
);
create table if not exists def_corp (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  corp_name varchar(100)
);
create table if not exists def_store (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  store_name varchar(100)
);
create table if not exists def_coupon (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  name varchar(100)
);
create table if not exists def_brand (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  brand_name varchar(100)
);
create table if not exists def_wx_article (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  name varchar(100)
);
create table if not exists def_sign_rule (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  sign_type varchar(100)
);
create table if not exists def_custom_area (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  custom_name varchar(100)
);
create table if not exists def_province (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  shortname varchar(100)
);
create table if not exists def_city (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  shortname varchar(100)
);
create table if not exists def_dealer (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  dealers_name varchar(100)
);
create table if not exists def_store_group (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  group_name varchar(100)
);
create table if not exists def_vip_type (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  vip_type_name varchar(100)
);
create table if not exists def_wx_public (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  nick_name varchar(100)
);
create table if not exists def_area (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  shortname varchar(100),
  name varchar(100)
);
create table if not exists def_corp_cfg (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  param_values varchar(100)
);
create table if not exists rel_corp_cfg (
  id bigint not null auto_increment primary key,
  def_corp_id bigint,
  createid bigint,
  createdate datetime,
  modifyid bigint,
  modifydate datetime,
  is_active char(1) default 'Y',
  def_corp_cfg_id bigint,
  def_public_id varchar(100),
  param_value varchar(255)
);
