/*
 * Pairs two values of the same type, feedback and feedbackReply, each null until set; nothing here
 * links or checks one against the other.
 */
package cn.veltezo.nbooking.model.entity;

public class FeedbackDetail {

    private FeedbackDetailItem feedback;
    private FeedbackDetailItem feedbackReply;

    public FeedbackDetailItem getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackDetailItem feedback) {
        this.feedback = feedback;
    }

    public FeedbackDetailItem getFeedbackReply() {
        return feedbackReply;
    }

    public void setFeedbackReply(FeedbackDetailItem feedbackReply) {
        this.feedbackReply = feedbackReply;
    }
}
