/*
 * Queries StudioTrainer rows, each linking a trainer user to a studio; some queries also look for
 * rows whose studio is null. Trainer counts are taken over distinct trainer user ids, not rows.
 * Loaders for whole rows apply the StudioTrainer.withStudioAndUser entity graph, so the studio and
 * user come in the same query instead of one lazy load per row. Several methods return
 * StudioTrainer row ids looked up by trainer user id, optionally scoped to a studio.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.entity.StudioTrainer;
import com.pritedor.academy.repository.dto.StudioIdAndName;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface StudioTrainerRepository extends JpaRepository<StudioTrainer, Long> {

    /**
     * Filters on the linked trainer user's status, not on the row. Because trainers are counted
     * distinctly, a trainer linked to three studios counts once.
     */
    @Query("SELECT COUNT(DISTINCT st.trainer.id) FROM StudioTrainer st WHERE st.trainer.status = :status")
    Long countByStatus(@Param("status") Status status);

    /**
     * Overrides the inherited count(), so it returns the number of distinct trainers rather than
     * the number of StudioTrainer rows.
     */
    @Query("SELECT COUNT(DISTINCT st.trainer.id) FROM StudioTrainer st")
    long count();

    /**
     * The LOAD graph fetches the associations named in the entity graph eagerly for this lookup.
     */
    @EntityGraph(value = "StudioTrainer.withStudioAndUser", type = EntityGraph.EntityGraphType.LOAD)
    @Override
    Optional<StudioTrainer> findById(Long id);

    @EntityGraph(value = "StudioTrainer.withStudioAndUser", type = EntityGraph.EntityGraphType.LOAD)
    @Override
    Page<StudioTrainer> findAll(Pageable pageable);

    @EntityGraph(value = "StudioTrainer.withStudioAndUser", type = EntityGraph.EntityGraphType.LOAD)
    @Override
    List<StudioTrainer> findAll();

    /**
     * Status is checked on the trainer user, matching countByStatus, so the page contents agree
     * with that count.
     */
    @EntityGraph(value = "StudioTrainer.withStudioAndUser", type = EntityGraph.EntityGraphType.LOAD)
    @Query("SELECT st FROM StudioTrainer st WHERE st.trainer.status = :status")
    Page<StudioTrainer> findByStatus(Status status, Pageable pageable);

    @EntityGraph(value = "StudioTrainer.withStudioAndUser", type = EntityGraph.EntityGraphType.LOAD)
    @Query("SELECT st FROM StudioTrainer st WHERE st.trainer.status = :status")
    List<StudioTrainer> findByStatus(Status status);

    /**
     * Derived query over the studio's id, with the same entity graph applied.
     */
    @EntityGraph(value = "StudioTrainer.withStudioAndUser", type = EntityGraph.EntityGraphType.LOAD)
    Page<StudioTrainer> findByStudioId(Long studioId, Pageable pageable);

    @EntityGraph(value = "StudioTrainer.withStudioAndUser", type = EntityGraph.EntityGraphType.LOAD)
    List<StudioTrainer> findByStudioId(Long studioId);

    /**
     * Yields StudioTrainer row ids, one per studio link of the given user, not user ids.
     */
    @Query("select st.id FROM StudioTrainer st where st.trainer.id = :userId")
    Optional<List<Long>> getAllTrainerIdsByUserId(@Param("userId") Long userId);

   /**
    * Expects at most one link per user and studio; more than one match throws on this
    * single-result query.
    */
   @Query("select st.id FROM StudioTrainer st where st.trainer.id = :userId and st.studio.id = :studioId")
    Optional<Long> getTrainerIdByUserIdAndStudioId(@Param("userId") Long userId, @Param("studioId") Long studioId);

   /**
    * Finds the user's StudioTrainer row that has no studio attached.
    */
   @Query("select st.id FROM StudioTrainer st where st.trainer.id = :userId and st.studio.id is NULL")
   Optional<Long> getTrainerIdByUserIdAndStudioIdIsNull(@Param("userId") Long userId);

    /**
     * The aliases studioId and studioName feed the StudioIdAndName interface projection, so they
     * must match its getters. The path st.studio is an implicit inner join, so links without a
     * studio are left out.
     */
    @Query("SELECT st.studio.id AS studioId, st.studio.name AS studioName FROM StudioTrainer st WHERE st.trainer.id = :userId")
    List<StudioIdAndName> findStudiosByUserId(@Param("userId") Long userId);

    /**
     * COUNT(st) > 0 lets the query return a boolean directly.
     */
    @Query("SELECT COUNT(st) > 0 FROM StudioTrainer st WHERE st.studio.id = :studioId AND st.trainer.id = :userId")
    boolean existsByStudioIdAndUserId(@Param("studioId") Long studioId, @Param("userId") Long userId);

    /**
     * Same row ids as getAllTrainerIdsByUserId, returned as a plain list.
     */
    @Query("select st.id FROM StudioTrainer st where st.trainer.id = :userId")
    List<Long> findAllByUserId(@Param("userId") Long userId);

    @Query("select st.studentLimit FROM StudioTrainer st where st.id = :trainerId")
    long getStudentCount(Long trainerId);
}
