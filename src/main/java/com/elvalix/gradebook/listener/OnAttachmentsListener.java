/*
 * Callback handing a list of answer set attachments and an int position to its implementer.
 */
package com.elvalix.gradebook.listener;

import com.elvalix.gradebook.rest.model.AnswerSetAttachment;

import java.util.ArrayList;

/**
 * A listener for attachments
 */
public interface OnAttachmentsListener {
    void onAttachmentsSelected(ArrayList<AnswerSetAttachment> attachments, int position);
}
