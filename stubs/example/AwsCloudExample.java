// Example host: plays the host workbench's part, so that each job can be run from the command line.
package example;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;
import com.renritor.cloud.aws.AWSCloud;
import com.renritor.cloud.aws.AWSCloudConfiguration;
import com.renritor.cloud.aws.AWSCloudSession;
import com.renritor.cloud.aws.auth.AwsLocalSessionProvider;
import com.renritor.cloud.aws.config.AwsLocalConfigurationProvider;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import com.renritor.net.auth.aws.AuthModelAWSCredentials;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.data.json.JSONUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.runtime.LocalPlatform;
import org.jkiss.utils.CommonUtils;

/**
 * Runs one AWS cloud job on a workspace folder, as the host workbench would.
 */
public class AwsCloudExample {

    private static final String USAGE = "usage: AwsCloudExample <workspace-folder> add <cloud-id> <access-key> <secret-key>"
        + " [<region>...] | list | export <cloud-id> | import <json-file> | session <cloud-id>";

    public static void main(String[] args) throws Exception {
        DBWorkbench.setPlatform(new LocalPlatform(Path.of(argument(args, 0)), true));
        CPCloudConfigurationRegistry.getInstance().addConfigurationListener(
            () -> System.out.println("Cloud configurations changed"));
        AwsLocalConfigurationProvider provider = new AwsLocalConfigurationProvider();
        List<AWSCloudConfiguration> configurations = new ArrayList<>(List.of(provider.getCloudConfigurations()));
        Gson gson = AwsLocalConfigurationProvider.createGson(false);
        switch (argument(args, 1)) {
            case "add" -> {
                AWSCloudConfiguration configuration = provider.createConfiguration();
                configuration.setCloudId(argument(args, 2));
                configuration.getCredentials().setAwsAccessKey(argument(args, 3));
                configuration.getCredentials().setAwsSecretKey(argument(args, 4));
                configuration.setDefaultRegions(Arrays.copyOfRange(args, 5, args.length));
                configurations.add(configuration);
                provider.saveConfigurations(configurations);
                System.out.println("Added " + configuration.getCloudId());
            }
            case "list" -> {
                for (AWSCloudConfiguration configuration : configurations) {
                    AuthModelAWSCredentials keys = configuration.getCredentials();
                    System.out.println(provider.serializeCloudConfiguration(configuration) + " keys set: "
                        + !(CommonUtils.isEmpty(keys.getAwsAccessKey()) || CommonUtils.isEmpty(keys.getAwsSecretKey())));
                }
            }
            case "export" -> System.out.println(gson.toJson(provider.serializeCloudConfiguration(find(configurations, argument(args, 2)))));
            case "import" -> {
                try (Reader reader = Files.newBufferedReader(Path.of(argument(args, 2)))) {
                    DBPExternalConfiguration external = new DBPExternalConfiguration(JSONUtils.parseMap(gson, reader));
                    System.out.println("Imported " + provider.loadCloudConfiguration(external).getCloudId());
                }
            }
            case "session" -> {
                AWSCloudSession session = new AwsLocalSessionProvider().openSession(new DBRProgressMonitor() {},
                    DBWorkbench.getPlatform().getWorkspace().getAuthContext(), new AWSCloud(find(configurations, argument(args, 2))));
                System.out.println("Session access key: " + session.getCredentials().getAwsAccessKey() + ", zones: "
                    + Arrays.stream(session.getZones()).map(zone -> zone.getRegion().id()).toList());
            }
            default -> exit(USAGE);
        }
    }

    private static String argument(String[] args, int index) {
        if (index >= args.length) {
            exit(USAGE);
        }
        return args[index];
    }

    private static AWSCloudConfiguration find(List<AWSCloudConfiguration> configurations, String cloudId) {
        for (AWSCloudConfiguration configuration : configurations) {
            if (cloudId.equals(configuration.getCloudId())) {
                return configuration;
            }
        }
        exit("No cloud configuration '" + cloudId + "'");
        return null;
    }

    private static void exit(String message) {
        System.err.println(message);
        System.exit(1);
    }

}// class AwsCloudExample
