package com.galnotra.sdk;

/**
 * Posted by TracerouteDiagnoser with a command's timeout: ends the process if it is still running.
 */
class ProcessKiller implements Runnable {
    private final Process process;

    ProcessKiller(TracerouteDiagnoser diagnoser, Process process) {
        this.process = process;
    }

    @Override
    public void run() {
        if (process != null) {
            process.destroy();
        }
    }
}
