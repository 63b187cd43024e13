/*
 * Manages each user's asana plan, stored as Recommendations rows whose status is ACTIVE or
 * DELETED. No method here removes a row: create, update and delete switch the current ACTIVE plan
 * to DELETED, and create then saves a new ACTIVE row. Reading a plan finds the ACTIVE row, splits
 * its comma-separated video ids into a list and fetches the videos through VideoServiceImpl.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.dto.UserAsanaPlanDto;
import com.pritedor.academy.dto.UserAsanaPlanResponseDto;
import com.pritedor.academy.entity.Recommendations;
import com.pritedor.academy.exception.ResourceNotFoundException;
import com.pritedor.academy.repository.RecommendationsRepository;
import com.pritedor.academy.repository.UserRepository;
import com.pritedor.academy.service.UserRecommendationService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class UserRecommendationServiceImpl implements UserRecommendationService {

    @Autowired
    private RecommendationsRepository rcRepository;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private VideoServiceImpl videoService;

    /**
     * The user must exist. An existing ACTIVE plan is marked DELETED before the new ACTIVE plan is
     * saved, so no ACTIVE plan is replaced without first being marked DELETED. The response is 200
     * with the new id, not 201.
     */
    @Override
    public ResponseEntity<?> createAsanaPlan(UserAsanaPlanDto dto) {
        if (!userRepository.existsById(dto.getUserId())) {
            throw new ResourceNotFoundException("User not found", "for id ", dto.getUserId().toString());
        }

        if (rcRepository.existsByUserIdAndStatus(dto.getUserId(), Status.ACTIVE)) {
            markToDelete(dto.getUserId());
        }
        Recommendations recommendation = Recommendations.builder()
                .userId(dto.getUserId())
                .title(dto.getTitle())
                .rest(dto.getRest())
                .description(dto.getDescription())
                .duration(dto.getDuration())
                .totalExercises(dto.getTotalExercises())
                .videoIds(dto.getVideoIds())
                .status(Status.ACTIVE)
                .build();
        Recommendations saved = rcRepository.save(recommendation);
        return ResponseEntity.ok(saved.getId());
    }

    @Override
    public ResponseEntity<?> updateAsanaPlan(UserAsanaPlanDto dto) {
        return createAsanaPlan(dto);
    }

    @Override
    public ResponseEntity<?> deleteAsanaPlan(Long userId) {
        if (rcRepository.existsByUserIdAndStatus(userId, Status.ACTIVE)) {
            markToDelete(userId);
            return ResponseEntity.ok(userId);
        }
        // A user without an ACTIVE plan gets the same "User not found" error as a missing user.
        throw new ResourceNotFoundException("User not found", "for id ", userId.toString());
    }

    /**
     * Requires the user to have an ACTIVE plan, which both callers confirm with
     * existsByUserIdAndStatus first; otherwise get() throws NoSuchElementException. The Optional
     * lookup also relies on there being at most one ACTIVE row per user.
     */
    private void markToDelete(Long userId) {
        Recommendations rec = rcRepository.findByUserIdAndStatus(userId, Status.ACTIVE).get();
        rec.setStatus(Status.DELETED);
        rcRepository.save(rec);
    }

    @Transactional
    @Override
    public ResponseEntity<?> getAsanaPlan(Long userId) {
        Optional<Recommendations> opRecommendation = rcRepository.findByUserIdAndStatus(userId, Status.ACTIVE);
        // The user must exist and have an ACTIVE plan; if either check fails, the same
        // ResourceNotFoundException is thrown.
        if (userRepository.existsById(userId) && opRecommendation.isPresent()) {

            Recommendations recommendation = opRecommendation.get();

            // videoIds is a comma-separated string, so "4,9,15" becomes [4, 9, 15]. split drops a
            // trailing comma, but an empty middle entry or an entry containing spaces makes
            // Long.valueOf throw NumberFormatException.
            List<Long> videoIds = Arrays.stream(recommendation.getVideoIds().split(","))
                    .map(Long::valueOf)
                    .collect(Collectors.toList());

            UserAsanaPlanResponseDto responseDto = UserAsanaPlanResponseDto.builder()
                    .id(recommendation.getId())
                    .userId(recommendation.getUserId())
                    .title(recommendation.getTitle())
                    .rest(recommendation.getRest())
                    .description(recommendation.getDescription())
                    .duration(recommendation.getDuration())
                    .totalExercises(recommendation.getTotalExercises())
                    .videos(videoService.getByIds(videoIds))
                    .build();
            return ResponseEntity.ok(responseDto);
        }
        throw new ResourceNotFoundException("User not found", "for id ", userId.toString());
    }

}
