/*
 * Binds the solr.* keys into a SolrProperties bean and builds two beans from it: the NewSolrRead
 * singleton, and a SolrClient that holds those properties. @EnableSolrClient pulls this
 * configuration in.
 */
package com.quatatec.cloud.util.solr;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.solr.repository.config.EnableSolrRepositories;

@Configuration
@EnableSolrRepositories(multicoreSupport = true)
@EnableConfigurationProperties(SolrProperties.class)
public class SolrAutoConfiguration {
    private static final Logger log = LogManager.getLogger(SolrAutoConfiguration.class);

    @Autowired
    SolrProperties solrProperties;

    @Bean
    public NewSolrRead getSolrClient() {
        log.info("----solrClient-----" + solrProperties.getZkHost());
        return NewSolrRead.getInstance();
    }

    @Bean
    public SolrClient getCloudSolrClient() {

        log.info("----Client-----" + solrProperties.getZkHost());

        SolrClient solrClient = new SolrClient();
        // This stores the properties in a static field of SolrClient, where the static init()
        // reads them. This method does not call init itself.
        solrClient.setSolrProperties(solrProperties);

        return solrClient;
    }
}
