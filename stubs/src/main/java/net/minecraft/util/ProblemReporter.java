// Stand-in for the host's ProblemReporter: collects problems found while reading or writing saved values.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
