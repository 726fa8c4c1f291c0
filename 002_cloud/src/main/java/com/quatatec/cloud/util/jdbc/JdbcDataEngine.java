/*
 * Prototype-scoped component, so each lookup gets a new instance; it wraps the primaryJdbcClient
 * bean and exposes it through a getter.
 */
package com.quatatec.cloud.util.jdbc;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class JdbcDataEngine {

    //注入默认的JdbcClient
    @Autowired
    @Qualifier("primaryJdbcClient")
    private JdbcClient jdbcClient;

    public JdbcClient getJdbcClient(){
        return jdbcClient;
    }

}
