/*
 * Success body returned to clients; the all-arguments constructor takes the status code, held as a
 * string, and then the message.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@Schema(name = "ResponseDto", description = "Schema to hold successful response information")
public class ResponseDto {

    @Schema(description = "Status code in the response")
    private String statusCode;

    @Schema(description = "Status message in the response")
    private String statusMsg;
}
