/*
 * Applies one CORS rule to every path, allowing all methods and headers, with credentials, from
 * the configured origin patterns.
 */
package com.pritedor.academy.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

	@Value("#{'${cors.originPatterns:http://localhost:*}'.split(',')}")
	private String[] originPatterns;

	@Override
	public void addCorsMappings(CorsRegistry registry) {
		registry.addMapping("/**")
				.allowedOriginPatterns(originPatterns)
				.allowedMethods("*")
				.allowedHeaders("*")
				.allowCredentials(true);
	}

}
