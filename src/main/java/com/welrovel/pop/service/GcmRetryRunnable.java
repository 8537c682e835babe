/*
 * Runs on the model's async handler after a delay and retries push registration through the owning
 * task's service.
 */
package com.welrovel.pop.service;

class GcmRetryRunnable implements Runnable {
		final GcmRegistrationTask owner;

		GcmRetryRunnable(GcmRegistrationTask owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			owner.service.registerIfNeeded();
		}
	}
