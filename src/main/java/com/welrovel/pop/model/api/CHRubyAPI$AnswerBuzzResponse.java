package com.welrovel.pop.model.api;

/**
 * A separate type for answerBuzz lets it gain fields without touching others.
 */
public class CHRubyAPI$AnswerBuzzResponse extends CHRubyAPI$BaseResponse {
}
