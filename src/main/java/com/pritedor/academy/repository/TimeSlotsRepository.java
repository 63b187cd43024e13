/*
 * Stores time slot entries and checks or removes them by their timeSlot string through derived
 * queries.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.TimeSlots;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TimeSlotsRepository extends JpaRepository<TimeSlots, Long> {

    boolean existsByTimeSlot(String timeSlot);

    void deleteByTimeSlot(String timeSlot);
}
