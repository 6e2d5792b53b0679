/*
 * MyBatis mapper that implements DbLogService's saveLogEventData by inserting one LogData record
 * as a row of tl_common_log.
 */
package com.welleren.component.common.mapper;

import com.welleren.component.common.entity.LogData;
import com.welleren.component.common.service.DbLogService;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DbLogMapper extends DbLogService {

    /**
     * Each #{...} reads the LogData property of that name. Every value is bound as VARCHAR,
     * including the integer statusCode, the long cost and the Date createTime. Columns and values
     * pair up by position, so the two lists must change together.
     */
    @Insert("""
        insert into tl_common_log (
        	path,
        	status_code,
        	title,
        	business_type,
        	user_id,
        	user_name,
        	log_type,
        	create_time,
        	full_path,
        	http_method,
        	path_params,
        	params,
        	result_content,
        	ip,
        	cost,
        	exception_stack
        )values(
        	#{path,jdbcType=VARCHAR},
        	#{statusCode,jdbcType=VARCHAR},
        	#{title,jdbcType=VARCHAR},
        	#{businessType,jdbcType=VARCHAR},
        	#{userId,jdbcType=VARCHAR},
        	#{userName,jdbcType=VARCHAR},
        	#{logType,jdbcType=VARCHAR},
        	#{createTime,jdbcType=VARCHAR},
        	#{fullPath,jdbcType=VARCHAR},
        	#{httpMethod,jdbcType=VARCHAR},
        	#{pathParams,jdbcType=VARCHAR},
        	#{params,jdbcType=VARCHAR},
        	#{resultContent,jdbcType=VARCHAR},
        	#{ip,jdbcType=VARCHAR},
        	#{cost,jdbcType=VARCHAR},
        	#{exceptionStack,jdbcType=VARCHAR}
        )
        """)
    void saveLogEventData(LogData logData);
}
