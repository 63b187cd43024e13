/*
 * Holds trainer time slots keyed by trainer user id, with an optional studio id. The queries
 * return the slot strings alone or paired with studio id and name, and remove all slots of one
 * StudioTrainer.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.StudioTrainerSlots;
import com.pritedor.academy.repository.dto.TrainerSlotsWithStudio;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface StudioTrainerSlotsRepository extends JpaRepository<StudioTrainerSlots, Long> {
    @Query("SELECT st.timeSlot FROM StudioTrainerSlots st WHERE st.trainerUserId = :userId")
    List<String> findByTrainerUserId(@Param("userId") Long userId);

    /**
     * Returns only the slots not tied to any studio.
     */
    @Query("SELECT st.timeSlot FROM StudioTrainerSlots st WHERE st.trainerUserId = :userId AND st.studioId is null")
    List<String> findByTrainerUserIdAndStudioIdNull(@Param("userId") Long userId);

    @Query("SELECT st.timeSlot FROM StudioTrainerSlots st WHERE st.trainerUserId = :userId AND st.studioId = :studioId")
    List<String> findByTrainerUserIdAndStudioId(@Param("userId") Long userId, @Param("studioId") Long studioId);

    /**
     * Bulk JPQL delete that needs an active transaction. It skips entity callbacks and cascades,
     * and leaves already loaded slot entities stale.
     */
    @Modifying
    @Query("DELETE FROM StudioTrainerSlots st WHERE st.studioTrainer.id = :trainerId")
    void deleteByStudioTrainerId(Long trainerId);

    /**
     * The LEFT JOIN keeps slots whose studioId is null. Such a slot comes back with null studio id
     * and name next to its timeSlot, where an inner join would drop it.
     */
    @Query("""
SELECT new com.pritedor.academy.repository.dto.TrainerSlotsWithStudio(s.id, s.name, st.timeSlot)
FROM StudioTrainerSlots st LEFT JOIN Studio s ON st.studioId = s.id
WHERE st.trainerUserId = :userId
""")
    List<TrainerSlotsWithStudio> findByTrainerUserIdWithStudio(Long userId);
}
