package com.quatatec.cloud.demo.mapper;

import com.quatatec.cloud.util.mybatis.MyMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * A caller's mapper: generic CRUD from MyMapper.
 */
@Mapper
public interface DemoBrandMapper extends MyMapper<DemoBrand> {
}
