// Stand-in for tiny remapper's Mixin extension: holds its targets and input filter; the stand-in
// remaps Mixin annotations like any other class content.
package net.fabricmc.tinyremapper.extension.mixin;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;

import net.fabricmc.tinyremapper.InputTag;

public class MixinExtension {

  private final Set<AnnotationTarget> targets;
  private final Predicate<InputTag> inputTagFilter;

  public MixinExtension(Set<AnnotationTarget> targets) {
    this(targets, tag -> true);
  }

  public MixinExtension(Predicate<InputTag> inputTagFilter) {
    this(EnumSet.allOf(AnnotationTarget.class), inputTagFilter);
  }

  public MixinExtension(Set<AnnotationTarget> targets, Predicate<InputTag> inputTagFilter) {
    this.targets = targets;
    this.inputTagFilter = inputTagFilter;
  }

  public enum AnnotationTarget {
    HARD, SOFT
  }
}
