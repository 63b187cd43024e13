/*
 * Holds a request to set the subscription dates for a record, with constraints that take effect
 * only when the caller triggers Bean Validation.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

import java.util.Date;

import lombok.Data;

@Data
@Schema(name = "SubscriptionRequestDto",
        description = "To Update Subscription for User, Trainer and Studio")
public class SubscriptionRequestDto {

    /**
     * A missing id, or one that is zero or negative, fails validation.
     */
    @NotNull(message ="id is required")
    @Positive
    private Long id;
    //Should take when Trainer is there
    @Schema(description = "Studio id, can be null, When Trainer not assigned to any Studio")
    private Long studioId;
    /**
     * Both dates are only checked for presence.
     */
    @NotNull(message ="subscribeDate is required")
    private Date subscribeDate;
    @NotNull(message ="subscribeExpiryDate is required")
    private Date subscribeExpiryDate;


}
