/*
 * Serves read-only lookup lists built from the enums in constants, and passes time-slot create,
 * list and delete requests straight to TimeSlotsService, returning its ResponseEntity unchanged.
 * Each list is rebuilt on every call from values(), so it follows enum declaration order, and a
 * constant added to an enum appears without any change here. Request bodies are bean-validated
 * before the service sees them.
 */
package com.pritedor.academy.controller;

import com.pritedor.academy.constants.Gender;
import com.pritedor.academy.constants.Status;
import com.pritedor.academy.constants.UserLevel;
import com.pritedor.academy.constants.UserRole;
import com.pritedor.academy.dto.TimeSlotRequestDto;
import com.pritedor.academy.service.TimeSlotsService;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Common Controller", description = "API for Common actions")
@OpenAPIDefinition(info = @Info(title = "Common API", version = "1.0", description = "API for Common Actions"))
@RestController
@RequestMapping("/api/common")
@Validated
public class CommonController {

	@Autowired
	private TimeSlotsService timeSlotService;

	@GetMapping("/roles")
	public List<String> getUserRolesList() {
		return Arrays.stream(UserRole.values()).map(Enum::name).collect(Collectors.toList());
	}

	@GetMapping("/status-list")
	public List<String> getUserStatusList() {
		return Arrays.stream(Status.values()).map(Enum::name).collect(Collectors.toList());
	}

	@GetMapping("/user-levels")
	public List<String> getUserLevels() {
		// Unlike the other lists, this one returns display names such as "Beginner" rather than
		// constant names such as BEGINNER, so UserLevel.valueOf("Beginner") would throw
		// IllegalArgumentException; clients get labels, not enum keys.
		return Arrays.stream(UserLevel.values()).map(UserLevel::getDisplayName)
				.collect(Collectors.toList());
	}

	@GetMapping("/gender-list")
	public List<String> getGenderList() {
		return Arrays.stream(Gender.values()).map(Enum::name).collect(Collectors.toList());
	}

	@Operation(summary = "Create time slot")
	@PostMapping("/time-slot")
	public ResponseEntity<?> create(@RequestBody @Valid TimeSlotRequestDto dto) {
		return timeSlotService.create(dto);
	}

	@Operation(summary = "Get all time slots")
	@GetMapping("/time-slot")
	public ResponseEntity<?> getAll() {
		return timeSlotService.getAll();
	}
	
	@Operation(summary = "Delete time slot by ID")
	@DeleteMapping("/time-slot/{slot}")
	public ResponseEntity<?> delete(@PathVariable String slot) {
		return timeSlotService.delete(slot);
	}
	
}
