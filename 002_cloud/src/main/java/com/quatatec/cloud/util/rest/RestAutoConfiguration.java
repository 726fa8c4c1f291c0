/*
 * Spring configuration, imported by the EnableRestClient annotation, that registers default query,
 * create, update and delete beans for the rest utility after the JDBC auto-configuration.
 * Component scanning of the function-manager, data-engine, system-configure and JDBC packages
 * supplies the FunctionManager injected here. Each factory method first stores the application
 * context in SpringUtils and then builds its object. Only the query object is also handed the
 * FunctionManager.
 */
package com.quatatec.cloud.util.rest;

import com.quatatec.cloud.util.jdbc.JdbcAutoConfiguration;
import com.quatatec.cloud.util.jdbc.JdbcDataEngine;
import com.quatatec.cloud.util.rest.dataengine.MySQLDataEngine;
import com.quatatec.cloud.util.rest.dataengine.RedisDataEngine;
import com.quatatec.cloud.util.rest.query.GetSysConfigure;
import com.quatatec.cloud.util.rest.query.ObjectCreate;
import com.quatatec.cloud.util.rest.query.ObjectDelete;
import com.quatatec.cloud.util.rest.query.ObjectModify;
import com.quatatec.cloud.util.rest.query.Query;
import com.quatatec.cloud.util.rest.schema.FunctionManager;
import com.quatatec.cloud.util.spring.SpringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * rest工具自动配置类
 */

@Configuration
@ComponentScan(basePackageClasses = {
        FunctionManager.class,
        RedisDataEngine.class,
        MySQLDataEngine.class,
        GetSysConfigure.class,
        JdbcDataEngine.class
})
@ConditionalOnClass(value = {
        Query.class,
        FunctionManager.class,
        RedisDataEngine.class,
        MySQLDataEngine.class,
        GetSysConfigure.class,
        JdbcDataEngine.class
})
@AutoConfigureAfter(JdbcAutoConfiguration.class)
public class RestAutoConfiguration {
    /**
     * 功能管理
     */
    @Autowired
    private FunctionManager tableManager;

    /**
     * 自动配置类：查询
     *
     * @return
     */
    @Bean(name = "query")
    @ConditionalOnMissingBean(value = Query.class)
    public Query getQuery() {
        // This method is skipped entirely when the application already defines a Query bean, and
        // then neither the FunctionManager wiring nor this context call happens.
        Query query = new Query();
        // Every factory method repeats this call because ConditionalOnMissingBean may skip any of
        // them; whichever ones run, the static context is set before their object is returned.
        SpringUtils.setApplicationContext(configurableApplicationContext);
        query.setFunctionManager(tableManager);
        return query;
    }

    /**
     * 自动配置类：新增
     *
     * @return
     */
    @Bean(name = "create")
    @ConditionalOnMissingBean(value = ObjectCreate.class)
    public ObjectCreate create() {
        // Unlike the query bean, the create, update and delete objects receive no collaborators
        // here; only the static context is prepared for them.
        SpringUtils.setApplicationContext(configurableApplicationContext);
        return new ObjectCreate();
    }

    /**
     * 自动配置类：修改
     *
     * @return
     */
    @Bean(name = "update")
    @ConditionalOnMissingBean(value = ObjectModify.class)
    public ObjectModify update() {
        SpringUtils.setApplicationContext(configurableApplicationContext);
        return new ObjectModify();
    }

    /**
     * 自动配置类：删除
     *
     * @return
     */
    @Bean(name = "delete")
    @ConditionalOnMissingBean(value = ObjectDelete.class)
    public ObjectDelete delete() {
        SpringUtils.setApplicationContext(configurableApplicationContext);
        return new ObjectDelete();
    }

    // Filled by field injection; the factory methods read it when Spring invokes them on this
    // configured instance.
    @Autowired
    ConfigurableApplicationContext configurableApplicationContext;

}
