/*
 * Registers one OssClient bean built from the bound OssProperties, only when OssClient is on the
 * classpath, and has Spring call its destory method when the context closes.
 */
package com.quatatec.cloud.util.oss;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(OssProperties.class)
@ConditionalOnClass(OssClient.class)
public class OssAutoConfiguration {
    @Autowired
    OssProperties ossProperties;

    @Bean(destroyMethod = "destory")
    public OssClient getOssClient() {
        OssClient ossClient = new OssClient();
        // The properties must be set before any client call, because init reads them on first use.
        ossClient.setOssProperties(ossProperties);
        return ossClient;
    }
}
