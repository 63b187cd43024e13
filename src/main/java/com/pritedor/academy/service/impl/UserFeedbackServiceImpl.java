/*
 * Stores and reads user feedback, converting between UserFeedback entities and UserFeedbackDto
 * with the static UserFeedbackMapper. Feedback can be listed for everyone, for one user, or for
 * that user's current ACTIVE recommendation, which is why RecommendationsRepository is needed. The
 * class has no @Transactional, so no method groups its repository calls into one transaction.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.dto.UserFeedbackDto;
import com.pritedor.academy.entity.Recommendations;
import com.pritedor.academy.entity.UserFeedback;
import com.pritedor.academy.mappers.UserFeedbackMapper;
import com.pritedor.academy.repository.RecommendationsRepository;
import com.pritedor.academy.repository.UserFeedbackRepository;
import com.pritedor.academy.service.UserFeedbackService;

import jakarta.persistence.EntityNotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserFeedbackServiceImpl implements UserFeedbackService {

    @Autowired
    private UserFeedbackRepository repository;

    @Autowired
    private RecommendationsRepository rcRepository;

    @Override
    public List<UserFeedbackDto> getAllFeedbacks() {
        return repository.findAll().stream()
                .map(UserFeedbackMapper::toDto)
                .collect(Collectors.toList());
    }

    @Override
    public UserFeedbackDto createFeedback(UserFeedbackDto dto) {
        // The saved entity is mapped back, so values set on save, such as the id, appear in the
        // result.
        UserFeedback saved = repository.save(UserFeedbackMapper.toEntity(dto));
        return UserFeedbackMapper.toDto(saved);

    }

    @Override
    public List<UserFeedbackDto> getFeedbacksByUserId(Long userId) {
        return repository.findByUserId(userId).stream()
                .map(UserFeedbackMapper::toDto)
                .collect(Collectors.toList());
    }

    @Override
    public UserFeedbackDto getById(Long id) {
        UserFeedback userFeedback = repository.findById(id)
                .orElseThrow(() -> new EntityNotFoundException("Feedback not found"));
        return UserFeedbackMapper.toDto(userFeedback);
    }

    @Override
    public void deleteFeedback(Long id) {
        repository.deleteById(id);

    }

    @Override
    public List<UserFeedbackDto> getForActivePlan(Long userId) {
        // With no ACTIVE recommendation the result is an empty list, not an error. With one, only
        // feedback tied to that recommendation's id is returned, so feedback on plans since marked
        // DELETED is left out.
        Optional<Recommendations> opRecommendation = rcRepository.findByUserIdAndStatus(userId, Status.ACTIVE);
        List<UserFeedbackDto> feedBacks = new ArrayList<>();
        if (opRecommendation.isPresent()) {
            Recommendations recommendation = opRecommendation.get();
            feedBacks = repository.findByRecommendationId(recommendation.getId()).stream()
                    .map(UserFeedbackMapper::toDto)
                    .collect(Collectors.toList());
        }
        return feedBacks;
    }

    @Override
    public UserFeedbackDto updateFeedback(Long id, UserFeedbackDto dto) {
        UserFeedback existing = repository.findById(id)
                .orElseThrow(() -> new EntityNotFoundException("Feedback not found"));
        existing.setFeedback(dto.getFeedback());
        existing.setWeekNumber(dto.getWeekNumber());
        UserFeedback updated = repository.save(existing);
        return UserFeedbackMapper.toDto(updated);
    }

}
