/*
 * Queues GetPlayUrlThread lookups and starts them one at a time, newest first. push adds a thread
 * and tries to start one. isRunning stays set until the owner calls runNext, which
 * VideoCacheController does from its handler.
 */
package com.ss.android.article.base.feature.video.cache;

import com.ss.android.article.base.feature.video.GetPlayUrlThread;

import java.util.LinkedList;

public class VideoGetUrlManager {
    private static final int MAX_STACK_SIZE = 5;
    private VideoStack mStack = new VideoStack();
    /**
     * Set when a thread starts and cleared only by runNext; until then, push just queues.
     */
    private boolean isRunning;

    public void push(GetPlayUrlThread thread) {
        mStack.push(thread);
        run();
    }

    public void run () {
        if (!isRunning && mStack.size() > 0) {
            isRunning = true;
            GetPlayUrlThread urlThread = mStack.pop();
            urlThread.start();

        }
    }

    public void runNext() {
        isRunning = false;
        run();
    }

    /**
     * LIFO list: push adds at the front and pop takes from the front, so pushing A, B, C pops C
     * first. A list longer than MAX_STACK_SIZE loses its oldest entry before the add, so it holds
     * at most 6.
     */
    static class VideoStack {
        private LinkedList<GetPlayUrlThread> listStack = new LinkedList<GetPlayUrlThread>();

        public VideoStack() {
        }

        public boolean empty() {
            return listStack.isEmpty();
        }

        public GetPlayUrlThread pop() {
            return listStack.removeFirst();
        }

        public void push(GetPlayUrlThread thread) {
            if (listStack.size() > MAX_STACK_SIZE) {
                listStack.removeLast();
            }
            listStack.addFirst(thread);
        }

        public int size() {
            return listStack.size();
        }
    }
}
