/*
 * Bundles a mapping tree with its source and target namespace names and their namespace IDs, which
 * the three-argument constructor looks up once.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import net.fabricmc.mappingio.tree.MappingTree;

/**
 * Namespace IDs resolved once for a given MappingTree.
 */
public record RemapContext(
        MappingTree mappingTree,
        String sourceNamespace,
        String targetNamespace,
        int srcNsId,
        int dstNsId,
        int yarnNsId
) {
    private static final String YARN_NAMESPACE = "yarn";

    public RemapContext(MappingTree mappingTree, String sourceNamespace, String targetNamespace) {
        this(mappingTree, sourceNamespace, targetNamespace,
                mappingTree.getNamespaceId(sourceNamespace),
                mappingTree.getNamespaceId(targetNamespace),
                mappingTree.getNamespaceId(YARN_NAMESPACE)
        );
    }

    /**
     * True only when the tree gives yarn an ID of zero or more; a missing namespace gets a
     * negative ID.
     */
    public boolean hasYarn() {
        return this.yarnNsId >= 0;
    }
}
