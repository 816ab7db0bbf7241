/*
 * Exercises the generator chains that DeployedProcessorsFactory builds, taken from a Spring
 * context that scans the deployment package. The tests cover core generation with calculated and
 * fixed deployed types, tag matching, provisioning with a cardinality, and upgrades that reuse
 * earlier deployeds. Nested classes form a small type model, registered as known types before any
 * test runs. Each test builds a DeploymentContext from an application, dictionaries and sometimes
 * previous deployeds, then checks ids, links and resolved property values.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.engine.api.dto.Deployment;
import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.Deployed;
import com.torrotro.deployit.plugin.api.udm.DeployedApplication;
import com.torrotro.deployit.plugin.api.udm.DeployedArtifact;
import com.torrotro.deployit.plugin.api.udm.Dictionary;
import com.torrotro.deployit.plugin.api.udm.Provisionable;
import com.torrotro.deployit.plugin.api.udm.Provisioned;
import com.torrotro.deployit.plugin.api.udm.ProvisioningPackage;
import com.torrotro.deployit.plugin.api.udm.SourceArtifact;
import com.torrotro.deployit.plugin.api.udm.Version;
import com.torrotro.deployit.service.replacement.Dictionaries;
import com.torrotro.deployit.service.replacement.DictionaryValueException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeployedGenerationTest {

    static class Server extends Container {
    }

    /**
     * Because SpecialServer extends Server, SpecialDeployed is more derived than AppDeployed for a
     * SpecialServer.
     */
    static class SpecialServer extends Server {
    }

    /**
     * Both a deployable and a SourceArtifact: url is copied onto AppDeployed, and placeholders
     * names the keys to resolve into its map.
     */
    static class App extends Deployable implements SourceArtifact {
        String url;
        Set<String> placeholders = new HashSet<>();

        public Set<String> getPlaceholders() {
            return placeholders;
        }
    }

    /**
     * Deploys App on any Server. Its url field shares the deployable's field name, which lets
     * DeployedPropertySetter copy the value across.
     */
    static class AppDeployed extends Deployed<App, Server> implements DeployedArtifact {
        String url;
        Map<String, String> placeholders = new HashMap<>();

        public Map<String, String> getPlaceholders() {
            return placeholders;
        }
    }

    /**
     * Has no fields of its own; it exists to be picked over AppDeployed on a SpecialServer.
     */
    static class SpecialDeployed extends Deployed<App, SpecialServer> {
    }

    static class Db extends Provisionable {
        String url;
    }

    /**
     * schema starts as a placeholder on the deployed itself, so only in-place resolution in a
     * provisioning package can turn it into "shop".
     */
    static class DbProvisioned extends Provisioned<Db, Server> {
        String url;
        String schema = "{{SCHEMA}}";
    }

    /**
     * Static, so one Spring context serves every test and is never closed.
     */
    private static final DeployedProcessorsFactory factory =
            new AnnotationConfigApplicationContext("com.torrotro.deployit.service.deployment").getBean(DeployedProcessorsFactory.class);

    static {
        // Type knows only classes it was asked for, and
        // TypeCalculator.findMostSpecificDeployedType searches only known types, so all three
        // deployed classes are registered before any test.
        Type.valueOf(AppDeployed.class);
        Type.valueOf(DbProvisioned.class);
        Type.valueOf(SpecialDeployed.class);
    }

    /**
     * JUnit makes a new test instance per method, so each test gets fresh items whose tags and
     * fields it may change.
     */
    private final Server web = ci(new Server(), "Infrastructure/web");
    private final Server other = ci(new Server(), "Infrastructure/other");
    private final App app = ci(new App(), "Applications/shop/1.0/app");

    @Test
    void coreChainMakesDeployedOfCalculatedTypeWithResolvedValues() {
        app.url = "http://{{HOST}}/shop";
        app.placeholders.add("PORT");
        DeploymentContext context = factory.createContextWithCalculatedType(new Deployment(application(new Version())),
                dictionaries(dictionary("HOST", "web.local", web), dictionary("HOST", "any.local"), dictionary("PORT", "8080")));
        DeployedGenerator generator = factory.createCoreDeployedGenerator();

        // The id joins the container id and the deployable name.
        AppDeployed deployed = (AppDeployed) only(generator.generateDeployed(context, app, web));
        assertEquals("Infrastructure/web/app", deployed.getId());
        assertSame(app, deployed.getDeployable());
        assertSame(web, deployed.getContainer());
        assertEquals("http://web.local/shop", deployed.url);
        // Only PORT, the name listed by the SourceArtifact, lands in the map; HOST was resolved
        // inside url and never added.
        assertEquals(Map.of("PORT", "8080"), deployed.placeholders);
        assertEquals("http://any.local/shop", ((AppDeployed) only(generator.generateDeployed(context, app, other))).url);
        // On a SpecialServer both deployed types fit. Tracing TypeCalculator, AppDeployed deploys
        // (App, SpecialServer) so SpecialDeployed replaces it, while SpecialDeployed cannot deploy
        // (App, Server), so SpecialDeployed wins in either order.
        assertTrue(only(generator.generateDeployed(context, app, ci(new SpecialServer(), "Infrastructure/special"))) instanceof SpecialDeployed);

        app.placeholders.add("MISSING");
        // A listed key with no dictionary value makes the whole call throw instead of skipping
        // that key.
        assertThrows(DictionaryValueException.class, () -> generator.generateDeployed(context, app, web));
    }

    @Test
    void specificTypeDeploysOnlyWhatItCan() {
        // The context is given AppDeployed as the one type to use.
        DeploymentContext context = factory.createContextForSpecificType(new Deployment(application(new Version())),
                dictionaries(), Type.valueOf(AppDeployed.class));
        DeployedGenerator generator = factory.createCoreDeployedGenerator();

        assertTrue(only(generator.generateDeployed(context, app, web)) instanceof AppDeployed);
        // Db is not an App, so AppDeployed cannot deploy it and nothing is generated.
        assertTrue(generator.generateDeployed(context, ci(new Db(), "Applications/infra/1.0/db"), web).getDeployeds().isEmpty());
    }

    @Test
    void tagChainNeedsSharedTag() {
        DeploymentContext context = factory.createContextWithCalculatedType(new Deployment(application(new Version())), dictionaries());
        DeployedGenerator generator = factory.createTagDeployedGenerator();
        app.getTags().add("shop");
        // Tags {shop} and {db} share nothing yet, so the first call must return an empty result.
        web.getTags().add("db");

        assertTrue(generator.generateDeployed(context, app, web).getDeployeds().isEmpty());
        // One shared tag is enough for a single deployed.
        web.getTags().add("shop");
        assertEquals(1, generator.generateDeployed(context, app, web).getDeployeds().size());
    }

    @Test
    void provisioningPackageMakesOneProvisionedPerCardinality() {
        Db db = ci(new Db(), "Applications/infra/1.0/db");
        // The cardinality is itself a placeholder, resolved here to 3.
        db.setCardinality("{{COUNT}}");
        db.url = "jdbc://{{HOST}}";
        DeploymentContext context = factory.createContextWithCalculatedType(new Deployment(application(new ProvisioningPackage())),
                dictionaries(dictionary("COUNT", "3"), dictionary("HOST", "db.local"), dictionary("SCHEMA", "shop")));
        DeployedGenerator generator = factory.createCoreDeployedGenerator();

        List<? extends Deployed<?, ?>> deployeds = generator.generateDeployed(context, db, web).getDeployeds();
        // The first deployed keeps the plain id, and later ones are expected to get a dash and
        // their number, as in db-2 and db-3.
        assertEquals(List.of("Infrastructure/web/db", "Infrastructure/web/db-2", "Infrastructure/web/db-3"),
                deployeds.stream().map(ConfigurationItem::getId).toList());
        DbProvisioned last = (DbProvisioned) deployeds.get(2);
        assertEquals("jdbc://db.local", last.url);
        // "{{SCHEMA}}" was set on the deployed itself; in a provisioning package it is resolved in
        // place to "shop".
        assertEquals("shop", last.schema);

        db.setCardinality("{{NONE}}");
        // A cardinality key with no dictionary value is expected to surface as
        // IncorrectDeployedException, not DictionaryValueException.
        assertThrows(DeployedApplicationFactory.IncorrectDeployedException.class, () -> generator.generateDeployed(context, db, web));
    }

    @Test
    void upgradeChainKeepsPreviousDeployedOnSameContainer() {
        // An earlier deployed of app on web, given to the context as the previous deployeds.
        AppDeployed previous = ci(new AppDeployed(), "Infrastructure/web/app");
        previous.setDeployable(app);
        previous.setContainer(web);
        App newApp = ci(new App(), "Applications/shop/2.0/app");
        // The explicit type argument makes this a Set of Deployed rather than a Set of
        // AppDeployed.
        DeploymentContext context = factory.createContextForUpgrade(application(new Version()), dictionaries(), Set.<Deployed>of(previous));
        DeployedGenerator generator = factory.createUpgradeDeployedGenerator();

        // On the same container the earlier deployed object itself comes back.
        assertSame(previous, only(generator.generateDeployed(context, newApp, web)));
        // It now points at the new deployable.
        assertSame(newApp, previous.getDeployable());
        // other has no previous deployed, so a new one is made with an id from the container and
        // the name.
        assertEquals("Infrastructure/other/app", only(generator.generateDeployed(context, newApp, other)).getId());
        // A deployable named cart is expected to get a freshly generated deployed, not the
        // previous one.
        assertEquals("Infrastructure/web/cart", only(generator.generateDeployed(context, ci(new App(), "Applications/shop/2.0/cart"), web)).getId());
    }

    /**
     * Sets the id and returns the same item, so construction fits on one line.
     */
    private static <T extends ConfigurationItem> T ci(T item, String id) {
        item.setId(id);
        return item;
    }

    private static DeployedApplication application(Version version) {
        DeployedApplication application = new DeployedApplication();
        application.setVersion(version);
        return application;
    }

    /**
     * With no restrictTo containers the dictionary applies everywhere.
     */
    private static Dictionary dictionary(String key, String value, Container... restrictTo) {
        Dictionary dictionary = new Dictionary();
        dictionary.getEntries().put(key, value);
        dictionary.getRestrictToContainers().addAll(List.of(restrictTo));
        return dictionary;
    }

    private static Dictionaries dictionaries(Dictionary... dictionaries) {
        return new Dictionaries(List.of(dictionaries));
    }

    /**
     * Asserts that exactly one deployed was generated and returns it.
     */
    private static Deployed<?, ?> only(GeneratedDeployeds generated) {
        assertEquals(1, generated.getDeployeds().size());
        return generated.getDeployeds().get(0);
    }
}
