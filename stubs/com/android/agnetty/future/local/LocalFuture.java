// Stand-in for agnetty's LocalFuture: a timer that calls onComplete on the main thread on a schedule.
package com.android.agnetty.future.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

public class LocalFuture {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mDelay;
	private long mPeriod;
	private int mTimes = 1;
	private int mCount;
	private boolean mCancelled;
	private AgnettyFutureListener mListener;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mCancelled) {
				return;
			}
			mCount++;
			if (mCount < mTimes) {
				mHandler.postDelayed(this, mPeriod);
			}
			if (mListener != null) {
				AgnettyResult result = new AgnettyResult();
				result.setAttach(mCount);
				mListener.onComplete(result);
			}
		}
	};

	private LocalFuture() {
	}

	public void setListener(AgnettyFutureListener listener) {
		mListener = listener;
	}

	/** First call after delay ms, then one every period ms, times calls in all. */
	public void execute() {
		mCancelled = false;
		mCount = 0;
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, mDelay);
	}

	public void cancel() {
		mCancelled = true;
		mHandler.removeCallbacks(mTick);
	}

	public static class Builder {
		private final LocalFuture mFuture = new LocalFuture();

		public Builder(Context context) {
		}

		public Builder setSchedule(long delay, long period, int times) {
			mFuture.mDelay = delay;
			mFuture.mPeriod = period;
			mFuture.mTimes = times;
			return this;
		}

		public LocalFuture create() {
			return mFuture;
		}
	}
}
