/*
 * Maps a row in studio_trainers that links a trainer user to an optional studio and a required
 * info record, with subscription dates, availability text, a student limit and the trainer's time
 * slots. The three references and the slot list all load eagerly, so reading one trainer also
 * pulls in its studio, user, info and slots.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@NamedEntityGraph(
        name = "StudioTrainer.withStudioAndUser",
        attributeNodes = {
                @NamedAttributeNode("studio"),
                @NamedAttributeNode("trainer"),
                @NamedAttributeNode("studioTrainerInfo"),
                @NamedAttributeNode("timeSlots")
        }
)
@Table(name = "studio_trainers")
public class StudioTrainer  extends BaseEntity{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private java.util.Date subscribeDate;
    private java.util.Date subscribeExpiryDate;

    private String availability;
    private int studentLimit;

    // nullable = true lets a trainer exist without a studio, so callers must handle a null studio.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "studio_id", referencedColumnName = "id", nullable = true)
    private Studio studio;

    // The user and info references are required; saving without either violates the non-null join
    // columns.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user_id", referencedColumnName = "id", nullable = false)
    private User trainer;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "trainer_info_id", referencedColumnName = "id", nullable = false)
    private StudioTrainerInfo studioTrainerInfo;

    // Slots are owned through their studioTrainer field: saving or deleting this trainer cascades
    // to them, and a slot removed from this list is deleted. Builder.Default stops the builder
    // from leaving the list null.
    @OneToMany(mappedBy = "studioTrainer", cascade = CascadeType.ALL, orphanRemoval = true,fetch = FetchType.EAGER)
    @Builder.Default
    private List<StudioTrainerSlots> timeSlots = new ArrayList<>();
}
