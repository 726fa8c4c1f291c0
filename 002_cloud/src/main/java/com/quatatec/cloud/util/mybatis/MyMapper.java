package com.quatatec.cloud.util.mybatis;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 自定义 mapper
 */
public interface MyMapper<T> extends Mapper<T>, MySqlMapper<T>{


}
