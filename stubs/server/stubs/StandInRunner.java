package stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Test runner of this project: Robolectric (the Android host) with the stand-in servers of stubs/ running beside
 * it. The stand-ins' classes stay outside Robolectric's sandbox class loaders, so one set of servers, with one
 * state, serves every test class of the JVM.
 */
public class StandInRunner extends RobolectricTestRunner {
	public StandInRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StandIns.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubs.").build();
	}
}
