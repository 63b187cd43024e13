/*
 * Holds a trainer's profile details, approval date and certificate file in studio_trainers_info,
 * which StudioTrainer references.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "studio_trainers_info")
public class StudioTrainerInfo extends BaseEntity{
    /**
     * No generator is declared, so the id must be set before saving.
     */
    @Id
    private Long id;
    private String experience;
    private String information;
    private java.util.Date approvalDate;
    private String style;

    /**
     * The certificate is stored as raw bytes in a LONGBLOB column.
     */
    @Lob
    @Column(name = "certificate", columnDefinition = "LONGBLOB")
    private byte[] certificate;


}
