/*
 * Callback handing one evidence response and an int position to its implementer.
 */
package com.elvalix.gradebook.listener;

import com.elvalix.gradebook.network.model.EvidenceResponse;

/**
 * An listener for evidence
 */
public interface OnEvidenceListener {
    void onEvidenceSelected(EvidenceResponse evidence, int position);
}
