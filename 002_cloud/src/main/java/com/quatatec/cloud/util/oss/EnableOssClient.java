package com.quatatec.cloud.util.oss;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 *
 * 阿里云OssClient
 * oss:
 *   bucket: xxx
 *   endpoint: http://oss-cn-xxxx.aliyuncs.com
 *   accessId: your-access-id
 *   accessKey: xxxxxxxxxx
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import({OssAutoConfiguration.class})
public @interface EnableOssClient {

}
