/*
 * Spring Data JPA repository for StudioUser rows, which tie a user to a studio, a studio-trainer
 * assignment and a time slot with a status. Reads come in three shapes: bare user ids (paged or as
 * lists), per-trainer counts bound to StudioTrainerGroupDto, and StudioUserResponseDto rows built
 * by one shared constructor query with a WHERE clause appended. Removal never deletes rows: the
 * @Modifying updates flip ACTIVE rows to DELETED. Because of that, most reads filter on ACTIVE,
 * while the user-id lookups do not.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.dto.StudioUserResponseDto;
import com.pritedor.academy.entity.StudioUser;
import com.pritedor.academy.repository.dto.StudioTrainerGroupDto;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface StudioUserRepository extends JpaRepository<StudioUser, Long> {

    /**
     * The closing delimiter sits on its own line, so the text ends with a newline and appending
     * "WHERE ..." still gives valid JPQL. Used alone, it returns every row of any status.
     */
    String BASIC_SELECT_QUERY_TO_DTO = """
    SELECT new com.pritedor.academy.dto.StudioUserResponseDto(
        su.id,
        su.user.id,
        su.user.name,
        st.trainer.id,
        st.trainer.name,
        s.id,
        s.name,
        su.status,
        su.timeSlot
    )
    FROM StudioUser su
    LEFT JOIN su.studioTrainer st
    LEFT JOIN st.trainer trainer
    LEFT JOIN su.studio s
    """;

    /**
     * Returns one row per trainer whose status matches; userCount counts StudioUser rows of any
     * status, since only the trainer's status is filtered.
     */
    @Query("SELECT st.trainer.id AS trainerId, st.trainer.name AS name, COUNT(su.id) AS userCount " +
            "FROM StudioUser su " +
            "JOIN su.studioTrainer st " +
            "WHERE st.trainer.status = :status " +
            "GROUP BY st.trainer.id, st.trainer.name"
    )
    List<StudioTrainerGroupDto> findTrainersWithUserCount(@Param("status") Status status);

    /**
     * Grouping is by trainer, not by assignment id. So ids 5 and 6 that both point to one trainer,
     * with 3 and 4 users, give a single row with userCount 7.
     */
    @Query("SELECT st.trainer.id AS trainerId, st.trainer.name AS name, COUNT(su.id) AS userCount " +
            "FROM StudioUser su " +
            "JOIN su.studioTrainer st " +
            "WHERE st.id IN :studioTrainerIds " +
            "GROUP BY st.trainer.id, st.trainer.name")
    List<StudioTrainerGroupDto> findTrainerWithUserCountById(@Param("studioTrainerIds") List<Long> studioTrainerIds);

    /**
     * There is no status filter, so soft-deleted rows are included. A user id repeats if that user
     * has several StudioUser rows.
     */
    @Query("SELECT su.user.id FROM StudioUser su")
    Page<Long> findAllUserIds(Pageable pageable);

    @Query("SELECT su.user.id FROM StudioUser su WHERE su.studio.id = :studioId")
    Page<Long> findAllUserIdsByStudioId(@Param("studioId") Long studioId, Pageable pageable);

    /**
     * The ids are matched against studioTrainer.id, the assignment id, not the trainer's own id.
     */
    @Query("SELECT su.user.id FROM StudioUser su WHERE su.studioTrainer.id IN :trainerIds")
    Page<Long> findAllUserIdsByTrainerId(@Param("trainerIds") List<Long> trainerIds, Pageable pageable);

    @Query("SELECT su.user.id FROM StudioUser su WHERE su.studioTrainer.id = :trainerId AND su.studio.id = :studioId")
    Page<Long> findAllUserIdsByStudioAndTrainerId(
            @Param("studioId") Long studioId,
            @Param("trainerId") Long trainerId,
            Pageable pageable
    );

    /**
     * The List overloads run the same JPQL as the paged ones above, without paging.
     */
    @Query("SELECT su.user.id FROM StudioUser su")
    List<Long> findAllUserIds();

    @Query("SELECT su.user.id FROM StudioUser su WHERE su.studio.id = :studioId")
    List<Long> findAllUserIdsByStudioId(@Param("studioId") Long studioId);

    @Query("SELECT su.user.id FROM StudioUser su WHERE su.studioTrainer.id IN :trainerIds")
    List<Long> findAllUserIdsByTrainerId(@Param("trainerIds") List<Long> trainerIds);


    @Query("SELECT su.user.id FROM StudioUser su WHERE su.studioTrainer.id = :trainerId AND su.studio.id = :studioId")
    List<Long> findAllUserIdsByStudioAndTrainerId(
            @Param("studioId") Long studioId,
            @Param("trainerId") Long trainerId
    );

    /**
     * Counts only ACTIVE rows for one assignment id; COUNT returns 0, not null, when nothing
     * matches.
     */
    @Query("SELECT count(su.id) FROM StudioUser su WHERE su.studioTrainer.id = :studioTrainerId AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    Long countByStudioTrainerId(Long studioTrainerId);

    @Query("SELECT count(su.id) FROM StudioUser su WHERE su.studio.id = :studioId AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    Long countByStudioId(Long studioId);

    @Query("SELECT count(su.id) FROM StudioUser su WHERE su.studioTrainer.id = :studioTrainerId AND su.studio.id = :studioId AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    Long countByStudioTrainerIdAndStudioId(Long studioTrainerId, Long studioId);

    /**
     * Matches rows of any status, and Spring Data throws if more than one row has this user id.
     */
    Optional<StudioUser> findByUserId(Long userId);

    @Query(BASIC_SELECT_QUERY_TO_DTO + "WHERE su.user.id = :userId AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    Optional<StudioUserResponseDto> getByUserId(@Param("userId") Long userId);

    @Query(BASIC_SELECT_QUERY_TO_DTO + "WHERE su.studio.id = :studioId AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    List<StudioUserResponseDto> findAllByStudioId(@Param("studioId") Long userId);

    /**
     * Unlike the count methods, studioTrainerId here is compared with the trainer's id, reached
     * through the assignment.
     */
    @Query(BASIC_SELECT_QUERY_TO_DTO + "WHERE su.studio.id = :studioId\n" +
            "AND su.studioTrainer.trainer.id = :studioTrainerId\n" +
            "AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    List<StudioUserResponseDto> findAllByStudioTrainerIdAndStudioId(
            @Param("studioTrainerId") Long studioTrainerId,
            @Param("studioId") Long studioId
    );

    @Query(BASIC_SELECT_QUERY_TO_DTO + "WHERE su.studioTrainer.trainer.id = :studioTrainerId\n" +
            "AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    List<StudioUserResponseDto> findAllByStudioTrainerId(@Param("studioTrainerId") Long studioTrainerId);

    /**
     * This bulk update runs in the database and skips the persistence context, so StudioUser
     * entities already loaded keep their old status. Rows that are already DELETED are left alone.
     */
    @Modifying
    @Query("update StudioUser st set st.status = com.pritedor.academy.constants.Status.DELETED  where st.user.id = :id AND st.status = com.pritedor.academy.constants.Status.ACTIVE")
    void deleteByUserId(Long id);

    @Modifying
    @Query("update StudioUser st set st.status = com.pritedor.academy.constants.Status.DELETED where st.studioTrainer.id = :trainerId AND st.studio.id = :studioId AND st.status = com.pritedor.academy.constants.Status.ACTIVE")
    void deleteAllByStudioTrainerIdAndStudioId(Long trainerId, Long studioId);

    @Modifying
    @Query("update StudioUser st set st.status = com.pritedor.academy.constants.Status.DELETED where st.studio.id = :studioId AND st.status = com.pritedor.academy.constants.Status.ACTIVE")
    void deleteAllByStudioId(Long studioId);

    /**
     * Soft-deletes the ACTIVE rows of every listed assignment id in one statement.
     */
    @Modifying
    @Query("""
        UPDATE StudioUser st
        SET st.status = com.pritedor.academy.constants.Status.DELETED
        WHERE st.studioTrainer.id IN :trainerIds
          AND st.status = com.pritedor.academy.constants.Status.ACTIVE""")
    void deleteAllByStudioTrainerIdIn(List<Long> trainerIds);

    @Query(BASIC_SELECT_QUERY_TO_DTO)
    List<StudioUserResponseDto> findAllUser();

    Optional<StudioUser> findByUserIdAndStatus(Long userId, Status status);

    /**
     * Counts distinct time slots among ACTIVE rows; for example, two users in one slot and one in
     * another give 2.
     */
    @Query("SELECT COUNT(DISTINCT su.timeSlot) FROM StudioUser su WHERE su.studioTrainer.id IN :trainerIds AND su.status = com.pritedor.academy.constants.Status.ACTIVE")
    Optional<Long> findClassCountByTrainerId(
            @Param("trainerIds") List<Long> trainerIds
    );
}
