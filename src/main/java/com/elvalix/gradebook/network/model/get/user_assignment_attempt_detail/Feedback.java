package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A result's "feedback" object; nothing reads its keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Feedback {
}
