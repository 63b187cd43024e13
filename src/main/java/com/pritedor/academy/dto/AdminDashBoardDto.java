/*
 * Holds dashboard data: a trainer overview list and two long counts.
 */
package com.pritedor.academy.dto;

import java.util.List;

import lombok.Data;

@Data
public class AdminDashBoardDto {
    private List<TrainerOverviewDto> trainerOverview;
    private long onlineStudentsCount;
    private long pendingApprovalCount;
}
