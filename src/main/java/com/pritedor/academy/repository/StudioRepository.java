/*
 * Gives Studio CRUD plus a direct status update and a read of a studio's student count.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.entity.Studio;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface StudioRepository extends JpaRepository<Studio, Long> {

    /**
     * This bulk JPQL update returns the number of rows changed, 0 for an unknown id. It needs an
     * active transaction and bypasses the persistence context, so Studio entities already loaded
     * keep their old status.
     */
    @Modifying
    @Query("update Studio st set st.status = :status where st.id = :id")
    int updateStatusById(@Param("id") Long id, @Param("status") Status status);

    /**
     * Reads only the noOfStudents column instead of loading the whole Studio.
     */
    @Query("select st.noOfStudents FROM Studio st where st.id = :studioId")
    long getStudentCount(Long studioId);
}
