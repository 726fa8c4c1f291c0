/*
 * Spring configuration that publishes two JdbcClient beans, primaryJdbcClient and
 * secondaryJdbcClient, when JdbcClient is on the classpath. Each bean is built from the DataSource
 * injected under the matching qualifier. Both named DataSource beans must therefore exist before
 * this class can load.
 */
package com.quatatec.cloud.util.jdbc;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
//执行条件，JdbcClient在类路径的条件下此配置才生效
@ConditionalOnClass({ JdbcClient.class })
public class JdbcAutoConfiguration {

    /**
     * 这里通过@Qualifier()来区分不同的实例
     */
    @Autowired
    @Qualifier("primaryDataSource")
    DataSource primaryDataSource;

    @Autowired
    @Qualifier("secondaryDataSource")
    DataSource secondaryDataSource;

    @Autowired
    @Qualifier("primaryJdbcTemplate")
    JdbcTemplate primaryJdbcTemplate;

    @Autowired
    @Qualifier("secondaryJdbcTemplate")
    JdbcTemplate secondaryJdbcTemplate;

    // Builds a new client and hands it the primary DataSource through setJdbcTemplate;
    // JdbcDataEngine injects this bean by its name.
    @Bean(name="primaryJdbcClient")
    public JdbcClient getJdbcClient1(){
        JdbcClient jdbcClient = new JdbcClient();
        jdbcClient.setJdbcTemplate(primaryDataSource);
        return jdbcClient;
    }

    // Same as the primary bean, but wired to secondaryDataSource instead.
    @Bean(name="secondaryJdbcClient")
    public JdbcClient getJdbcClient2(){
        JdbcClient jdbcClient = new JdbcClient();
        jdbcClient.setJdbcTemplate(secondaryDataSource);
        return jdbcClient;
    }

}
