/*
 * Loads two class ontologies and a reference alignment with the OWL API, then prints how many
 * concepts and pairs each holds. loadConcepts maps every class IRI in an ontology to its
 * normalized rdfs:label strings. loadReference pairs the entity1 and entity2 annotation values
 * that share a subject. contains checks an exact pair against that list. Each loader builds its
 * own ontology manager, so no state is shared between calls.
 */
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLAnnotationAssertionAxiom;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.search.Searcher;

public class ReadOwl {

    final static public IRI hasExactSynonym = IRI.create("http://www.geneontology.org/formats/oboInOwl#hasExactSynonym");
    final static public IRI hasRelatedSynonym = IRI.create("http://www.geneontology.org/formats/oboInOwl#hasRelatedSynonym");

    /**
     * Returns one (entity1 value, entity2 value) entry for each subject that carries both
     * annotations; subjects with only one of the two are dropped.
     */
    static public List<Map.Entry<String, String>> loadReference(File rdf) throws Exception {
        OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
        OWLOntology ontology = manager.loadOntologyFromOntologyDocument(rdf);
        if (ontology == null)
            throw new Exception("Ontology error");

        HashMap<String, String> mouse = new HashMap<>();
        HashMap<String, String> human = new HashMap<>();

        for (OWLAxiom axiom : ontology.getAxioms()) {
            // Only annotation assertions pass this type-name check, which is what makes the cast
            // below valid.
            if (!axiom.getAxiomType().toString().equals("AnnotationAssertion")) {
                continue;
            }
            OWLAnnotationAssertionAxiom assertion = (OWLAnnotationAssertionAxiom)axiom;
            OWLAnnotation annotation = assertion.getAnnotation();

            // Properties are matched on their rendered form, which includes the angle brackets. A
            // subject with two entity1 values keeps whichever the axiom iteration reaches last,
            // because put overwrites.
            if (annotation.getProperty().toString().equals("<http://knowledgeweb.semanticweb.org/heterogeneity/alignmententity1>")) {
                mouse.put(assertion.getSubject().toString(), assertion.getValue().toString());
            } else if (annotation.getProperty().toString().equals("<http://knowledgeweb.semanticweb.org/heterogeneity/alignmententity2>")) {
                human.put(assertion.getSubject().toString(), assertion.getValue().toString());
            }
        }

        List<Map.Entry<String, String>> ret = new ArrayList<>();

        // The result's order follows HashMap iteration and is unspecified. A subject present in
        // human but not in mouse is never visited.
        for (String key : mouse.keySet()) {
            String mValue = mouse.get(key);
            String hValue = human.get(key);
            if (mValue != null && hValue != null) {
                ret.add(new AbstractMap.SimpleEntry<>(mValue, hValue));
            }
        }
        return ret;
    }

    /**
     * Every class in the signature gets an entry, including classes with no label, which map to an
     * empty list.
     */
    static public Map<String, List<String>> loadConcepts(File owl) throws Exception {
        OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
        OWLOntology ontology = manager.loadOntologyFromOntologyDocument(owl);
        if (ontology == null)
            throw new Exception("Ontology parsing error");

        Map<String, List<String>> ret = new HashMap<>();

        for (OWLClass cls : ontology.getClassesInSignature()) {
            String name = cls.getIRI().toString();
            List<String> facts = new ArrayList<>();

            if (name == null)
                continue;

            // Collects every annotation on the class IRI. Only literal-valued rdfs:label
            // annotations are kept, so a class with two labels yields two strings.
            for (OWLAnnotation annotation :
                    Searcher.annotations(ontology.getAnnotationAssertionAxioms(cls.getIRI()))) {

                OWLAnnotationProperty property = annotation.getProperty();

                if (annotation.getValue() instanceof OWLLiteral) {
                    OWLLiteral value = (OWLLiteral) annotation.getValue();
                    if (property.isLabel()) {
                        // The label is lowercased first and then loses every character outside a-z
                        // and 0-9, so "T-Cell (CD4+)" becomes "tcellcd4". Accented letters are
                        // removed as well.
                        String label = value.getLiteral()
                                .toLowerCase()
                                .replaceAll("[^a-z0-9]", ""); // remove special chars
                        facts.add(label);
                    }
                }
            }

            ret.put(name, facts);
        }
        return ret;
    }

    /**
     * Linear scan, O(n) per call. Both strings must equal the key and value in exactly the form
     * loadReference stores them.
     */
    static public boolean contains(List<Map.Entry<String, String>> alignment, String mouse, String human) {
        for (Map.Entry<String, String> e : alignment) {
            if (e.getKey().equals(mouse) && e.getValue().equals(human)) {
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        // The paths are relative, so they resolve against the working directory. A missing file
        // makes the loader throw and ends main.
        Map<String, List<String>> mouse = loadConcepts(new File("../anatomy-dataset/mouse.owl"));
        Map<String, List<String>> human = loadConcepts(new File("../anatomy-dataset/human.owl"));
        List<Map.Entry<String, String>> ref = loadReference(new File("../anatomy-dataset/reference.rdf"));
        System.out.println("mouse concepts: " + mouse.size());
        System.out.println("human concepts: " + human.size());
        System.out.println("reference pairs: " + ref.size());
    }
}
