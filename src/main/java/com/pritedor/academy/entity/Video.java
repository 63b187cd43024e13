/*
 * Maps a row of the videos table to a JPA entity holding an asana's text fields plus a video and
 * an image, both stored inline as large binary columns.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "videos")
@Entity
public class Video extends BaseEntity {

    /**
     * The database assigns the id through an identity column on insert, so new instances carry a
     * null id until saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String asanaName;
    private String asanaCode;
    private String asanaDescription;
    private String contentType;
    private String fileName;

    /**
     * No lazy fetch is declared, so loading an entity reads the whole video into this array.
     */
    @Lob
    @Column(name = "asana_video", columnDefinition = "LONGBLOB")
    private byte[] asanaVideo;

    @Lob
    @Column(name = "asana_image", columnDefinition = "LONGBLOB")
    private byte[] asanaImage;
}
