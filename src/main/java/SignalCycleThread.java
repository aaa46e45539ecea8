/**
 * Runs an endless cycle through steps 0 to 7, pausing about 15 ms per step. It sets phaseOne to 1
 * during steps 1–2 and phaseTwo to 1 during steps 5–6, and 0 otherwise. An interrupt is printed
 * and the cycle carries on.
 */
class SignalCycleThread extends Thread

{

	public SignalCycleThread()

	{

	}

	public int step = 0;

	public int phaseOne = 0;

	public int phaseTwo = 0;

	public void run()

	{

		while (true)

		{

			if (step >= 1 && step <= 2)

			{

				phaseOne = 1;

			}

			else

			{

				phaseOne = 0;

			}

			if (step >= 5 && step <= 6)

			{

				phaseTwo = 1;

			}

			else

			{

				phaseTwo = 0;

			}

			step++;

			try

			{

				sleep(15);

			}

			catch (InterruptedException e)

			{

				System.out.println("-----------------------------------");

				System.out.println("Error_01=" + e.getMessage());

				System.out.println("-----------------------------------");

			}

			if (step > 7)

			{

				step = 0;

			}

		}

	}

}
