package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An assignment's "quiz_details" object; nothing reads its keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuizDetails {
}
