package net.draravo.addons.labyfabric.remap.mappings;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.mappingio.adapter.MappingNsRenamer;
import net.fabricmc.mappingio.adapter.MappingSourceNsSwitch;
import net.fabricmc.mappingio.format.proguard.ProGuardFileReader;
import net.fabricmc.mappingio.format.tiny.Tiny2FileReader;
import net.fabricmc.mappingio.tree.MappingTree;
import net.fabricmc.mappingio.tree.MemoryMappingTree;

/**
 * Merges the mapping files into one tree with the source namespace "official" and the destination
 * namespaces 0 "intermediary", 1 "yarn" and 2 "named" (the runtime names of the official client
 * mappings).
 */
public class MappingMerger {

  public MappingTree mergeIntermediaryAndMojmap(Path intermediary, Path mojmap) throws IOException {
    MemoryMappingTree tree = this.readIntermediaryOnly(intermediary);
    this.mergeMojmap(tree, mojmap);
    return tree;
  }

  public MappingTree mergeIntermediaryMojmapAndYarn(Path intermediary, Path mojmap, Path yarn)
      throws IOException {
    MemoryMappingTree tree = this.readIntermediaryOnly(intermediary);
    // Yarn's file maps intermediary to its own "named"; it is merged in as "yarn" through the
    // intermediary names.
    tree.setIndexByDstNames(true);
    try (Reader reader = Files.newBufferedReader(yarn)) {
      Tiny2FileReader.read(reader, new MappingNsRenamer(tree, Map.of("named", "yarn")));
    }
    this.mergeMojmap(tree, mojmap);
    return tree;
  }

  public MemoryMappingTree readIntermediaryOnly(Path intermediary) throws IOException {
    MemoryMappingTree tree = new MemoryMappingTree();
    try (Reader reader = Files.newBufferedReader(intermediary)) {
      Tiny2FileReader.read(reader, tree);
    }
    // Fixes the order of the destination namespaces before the other files are merged in.
    tree.visitNamespaces("official", List.of("intermediary", "yarn", "named"));
    return tree;
  }

  private void mergeMojmap(MemoryMappingTree tree, Path mojmap) throws IOException {
    try (Reader reader = Files.newBufferedReader(mojmap)) {
      ProGuardFileReader.read(reader, "named", "official", new MappingSourceNsSwitch(tree, "official"));
    }
  }
}
