/*
 * Error body returned to clients; the all-arguments constructor takes path, code and message in
 * field order.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@Schema(name = "ErrorResponseDto", description = "Schema to hold error response information")
public class ErrorResponseDto {

    @Schema(description = "API path invoked by client")
    private String apiPath;

    /**
     * GlobalExceptionHandler fills this with the numeric HTTP status, 404.
     */
    @Schema(description = "Error code representing the error happened")
    private int errorCode;

    @Schema(description = "Error message representing the error happened")
    private String errorMessage;
}
