/*
 * Queries User rows by role: online counts and id lists via UserInfo, users with no StudioUser
 * row, lookups by mobile number, and a status update. UserInfo is joined on a shared id.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.constants.UserRole;
import com.pritedor.academy.entity.User;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends JpaRepository<User, Long> {

    /**
     * Users with no UserInfo row get a null isOnline, which matches neither true nor false, so
     * they are never counted.
     */
    @Query("SELECT count(u.id) FROM User u LEFT JOIN UserInfo ui ON u.id = ui.id WHERE u.role = :role and ui.isOnline = :online")
    public Long countByIsOnline(@Param("role") UserRole role, @Param("online") boolean online);

    /**
     * Works as an anti-join that keeps only users with no StudioUser row of any status, so a user
     * whose only studio row is DELETED is not returned.
     */
    @Query(value = "SELECT u FROM User u LEFT JOIN StudioUser su ON u.id = su.user.id WHERE u.role = :role AND su.user.id IS NULL")
    public Page<User> findNonStudioUser(Pageable pageable,@Param("role") UserRole role);

    @Query(value = "SELECT u FROM User u LEFT JOIN StudioUser su ON u.id = su.user.id WHERE  u.role = :role AND su.user.id IS NULL")
    public List<User> findNonStudioUser(@Param("role") UserRole role);

    @Query(value = "SELECT COUNT(u) FROM User u LEFT JOIN StudioUser su ON u.id = su.user.id WHERE u.role = :role AND  su.user.id IS NULL")
    public Long countNonStudioUser(@Param("role") UserRole role);

    public Boolean existsByMobileNumber(Long mobileNumber);

    public Optional<User> findByMobileNumber(Long mobileNumber);

    /**
     * Returns the number of rows updated, which is 0 when no user has this id; like any bulk
     * update, it bypasses entities already loaded.
     */
    @Modifying
    @Query("update User st set st.status = :status where st.id = :id")
    int updateStatusById(@Param("id")  Long id,@Param("status") Status status);

    @Query("SELECT u.id FROM User u LEFT JOIN UserInfo ui ON u.id = ui.id WHERE u.role = :role and ui.isOnline = :online")
  	List<Long> findAllOnlineUserIds(@Param("role") UserRole role, @Param("online") boolean online);
    
    /**
     * Returns a List, so the Pageable limits the rows but no total count is computed.
     */
    @Query("SELECT u.id FROM User u LEFT JOIN UserInfo ui ON u.id = ui.id WHERE u.role = :role and ui.isOnline = :online")
    List<Long> findAllOnlineUserIds(Pageable pageable,@Param("role") UserRole role, @Param("online") boolean online);


}
