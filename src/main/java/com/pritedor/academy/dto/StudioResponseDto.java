/*
 * Holds studio details returned to callers, including subscription dates and audit fields. Lombok
 * generates the accessors, constructors, builder, and equals, hashCode and toString over every
 * field.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Status;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Because a no-argument constructor is declared, the builder needs the explicit all-argument
 * constructor to build instances.
 */
@Builder
@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@Schema(name = "StudioResponseDto", description = "Studio information")
public class StudioResponseDto {

    private Long id;
    private String name;
    private String address;
    private String information;
    private Integer noOfStudents;
    private Integer subscriberPeriod;
    private Status status;
    /**
     * Subscription dates use java.util.Date, while the audit timestamps below use LocalDateTime,
     * so comparing the two needs a conversion.
     */
    private Date subscribeDate;
    private Date subscribeExpiryDate;
    private LocalDateTime createdDate;
    private LocalDateTime updatedDate;
    private String createdBy;
    private String updatedBy;

}
