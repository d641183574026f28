/*
 * Holds the fixed starting data for the stub server: two courses whose lessons are videos or
 * quizzes, two word packs with hidden items, four talk scenes with three lines in each language,
 * and two accounts. The tests depend on these values: the shared password, the parent PIN, one
 * child locked by a PIN with language ps, one account that logs in with a mailed code, and the
 * quizzes' right choices, given as indexes into each choice list.
 */
package org.solderel.stub

// Seed data for the stub server: data only, no behaviour.

internal class SeedQuestion(val q: String, val qFa: String, val qPs: String, val choices: List<String>, val right: Set<Int>)

internal class SeedLesson(
    val id: Int, val slug: String, val title: String, val titleFa: String, val titlePs: String,
    val kind: String, val durationS: Int, val text: String, val questions: List<SeedQuestion> = emptyList(),
) {
    val video: String? get() = if (kind == "video") "https://media.example/$slug.mp4" else null
}

internal class SeedCourse(
    val id: Int, val slug: String, val title: String, val titleFa: String, val titlePs: String,
    val grade: Int, val lessons: List<SeedLesson>,
) {
    val cover: String get() = "/covers/$slug.png"
}

internal class SeedItem(val word: String, val emoji: String, val en: String, val fa: String, val ps: String, val hidden: Boolean = false)

internal class SeedPack(
    val slug: String, val emoji: String, val title: String, val titleFa: String, val titlePs: String,
    val desc: String, val descFa: String, val descPs: String, val prompts: List<String>, val items: List<SeedItem>,
)

internal class SeedScene(
    val id: String, val title: String, val titleFa: String, val titlePs: String,
    val desc: String, val descFa: String, val descPs: String, val lines: Map<String, List<String>>,
)

internal class SeedChild(val name: String, val birthYear: Int, val language: String, val pin: String?)

internal class SeedAccount(
    val email: String, val password: String, val name: String, val mfa: Boolean, val parentPin: String?, val children: List<SeedChild>,
)

internal object SeedData {
    val courses = listOf(
        SeedCourse(1, "letters", "First Letters", "نخستین حرف‌ها", "لومړني توري", 1, listOf(
            SeedLesson(1, "alif-ba-ta", "Alif, Ba, Ta", "الف، ب، ت", "الف، ب، ت", "video", 150,
                "Alif is the first letter of the alphabet and it is a straight line. " +
                    "Ba has one dot below its boat shape. Ta has the same shape as Ba with two dots above."),
            SeedLesson(2, "letters-quiz", "Letters Quiz", "آزمون حروف", "د تورو ازموینه", "quiz", 0,
                "This quiz checks the first letters. Remember the order and count the dots.", listOf(
                    SeedQuestion("Which letter comes first in the alphabet?", "کدام حرف در الفبا اول می‌آید؟",
                        "کوم توری په الفبا کې لومړی راځي؟", listOf("ب", "ا", "ت"), setOf(1)),
                    SeedQuestion("How many dots does Ba have?", "حرف ب چند نقطه دارد؟", "د ب توری څو ټکي لري؟",
                        listOf("1", "2", "3"), setOf(0)),
                    SeedQuestion("How many dots does Ta have?", "حرف ت چند نقطه دارد؟", "د ت توری څو ټکي لري؟",
                        listOf("0", "1", "2", "3"), setOf(2)),
                )),
            SeedLesson(3, "joining-letters", "Joining Letters", "پیوستن حروف", "د تورو نښلول", "video", 240,
                "Most letters join the letter that comes after them. " +
                    "Alif never joins the next letter. When letters join, they often lose their tail."),
            SeedLesson(4, "short-vowels", "Short Vowels", "حرکت‌های کوتاه", "لنډ حرکتونه", "video", 180,
                "Short vowels are small marks above or below a letter. " +
                    "Fatha is a small line above and sounds like a. Kasra is a small line below and sounds like i."),
        )),
        SeedCourse(2, "numbers", "Numbers and Counting", "عددها و شمارش", "شمېرې او شمېرل", 2, listOf(
            SeedLesson(5, "counting-to-ten", "Counting to Ten", "شمارش تا ده", "تر لسو پورې شمېرل", "video", 200,
                "We count one, two, three, up to ten. " +
                    "Each number is one more than the number before it. Ten is the first number with two digits."),
            SeedLesson(6, "adding-small", "Adding Small Numbers", "جمع عددهای کوچک", "د وړو شمېرو جمع", "video", 240,
                "Adding means putting groups together. " +
                    "Two apples and three apples make five apples. You can count on your fingers to add."),
            SeedLesson(7, "numbers-quiz", "Numbers Quiz", "آزمون عددها", "د شمېرو ازموینه", "quiz", 0,
                "This quiz checks counting and adding.", listOf(
                    SeedQuestion("What is 2 + 3?", "۲ + ۳ چند می‌شود؟", "۲ + ۳ څو کېږي؟", listOf("4", "5", "6"), setOf(1)),
                    SeedQuestion("Which number is the biggest?", "کدام عدد بزرگ‌تر است؟", "کومه شمېره تر ټولو لویه ده؟",
                        listOf("7", "9", "3"), setOf(1)),
                )),
        )),
    )

    val packs = listOf(
        SeedPack("animals", "🐪", "Animal Words", "واژه‌های جانوران", "د ژوو کلمې",
            "Learn the Arabic names of animals", "نام عربی جانوران را بیاموز", "د ژوو عربي نومونه زده کړه",
            listOf("Which animal lives in the desert?", "Which animal says meow?"), listOf(
                SeedItem("جَمَل", "🐪", "camel", "شتر", "اوښ"),
                SeedItem("قِطّة", "🐈", "cat", "گربه", "پیشو"),
                SeedItem("أَسَد", "🦁", "lion", "شیر", "زمری"),
                SeedItem("حِصان", "🐎", "horse", "اسپ", "آس"),
                SeedItem("بَقَرة", "🐄", "cow", "گاو", "غوا", hidden = true),
            )),
        SeedPack("fruits", "🍎", "Fruit Words", "واژه‌های میوه", "د مېوو کلمې",
            "Name the fruits in Arabic", "میوه‌ها را به عربی نام ببر", "مېوې په عربي ونوموه",
            listOf("Which fruit is red?", "Which fruit grows on a palm tree?"), listOf(
                SeedItem("تُفّاحة", "🍎", "apple", "سیب", "مڼه"),
                SeedItem("مَوْز", "🍌", "banana", "کیله", "کېله"),
                SeedItem("عِنَب", "🍇", "grapes", "انگور", "انګور"),
                SeedItem("تَمْر", "🌴", "dates", "خرما", "خرما", hidden = true),
            )),
    )

    val scenes = listOf(
        SeedScene("bazaar", "Bazaar", "بازار", "بازار", "Buy fruit from a friendly shopkeeper",
            "از یک دکان‌دار مهربان میوه بخر", "له یو مهربان دوکاندار څخه مېوه واخله", mapOf(
                "en" to listOf("Welcome to my shop! What would you like?", "These apples are fresh. How many?", "Thank you! Come back soon."),
                "fa" to listOf("به دکانم خوش آمدی! چه می‌خواهی؟", "این سیب‌ها تازه‌اند. چند دانه؟", "تشکر! باز هم بیا."),
                "ps" to listOf("زما دوکان ته ښه راغلې! څه غواړې؟", "دا مڼې تازه دي. څو دانې؟", "مننه! بیا راشه."),
            )),
        SeedScene("mehman", "Guest Room", "اتاق مهمان", "د مېلمنو کوټه", "Welcome a guest and offer tea",
            "از مهمان پذیرایی کن و چای تعارف کن", "مېلمه ته ښه راغلاست ووایه او چای ورکړه", mapOf(
                "en" to listOf("Salaam! Thank you for inviting me.", "The tea is delicious. Do you like school?", "It was a pleasure. Goodbye!"),
                "fa" to listOf("سلام! از دعوتت ممنونم.", "چای خیلی خوشمزه است. مکتب را دوست داری؟", "خیلی خوش گذشت. خداحافظ!"),
                "ps" to listOf("سلام! د بلنې مننه.", "چای ډېر خوندور دی. ښوونځی دې خوښ دی؟", "ډېره خوښي وه. په مخه دې ښه!"),
            )),
        SeedScene("school", "School", "مکتب", "ښوونځی", "Meet your teacher and classmates",
            "با معلم و هم‌صنفی‌هایت آشنا شو", "له ښوونکي او ټولګيوالو سره وپېژنه", mapOf(
                "en" to listOf("Good morning! What is your name?", "Nice to meet you. What is your favourite subject?", "Well done today! See you tomorrow."),
                "fa" to listOf("صبح بخیر! نامت چیست؟", "از دیدنت خوشحالم. کدام مضمون را دوست داری؟", "امروز خوب کار کردی! فردا می‌بینمت."),
                "ps" to listOf("سهار مو پخیر! ستا نوم څه دی؟", "له لیدو دې خوشاله شوم. کوم مضمون دې خوښ دی؟", "نن دې ښه کار وکړ! سبا به دې وینم."),
            )),
        SeedScene("doctor", "Clinic", "کلینیک", "کلینیک", "Tell the doctor how you feel",
            "به داکتر بگو که چه احساس داری", "ډاکټر ته ووایه چې څنګه احساس کوې", mapOf(
                "en" to listOf("Hello! How are you feeling today?", "Where does it hurt?", "Drink water and rest. Get well soon!"),
                "fa" to listOf("سلام! امروز چطور هستی؟", "کجایت درد می‌کند؟", "آب بنوش و استراحت کن. زود جور شوی!"),
                "ps" to listOf("سلام! نن څنګه یې؟", "چېرته دې درد کوي؟", "اوبه وڅښه او آرام وکړه. ژر دې روغ شې!"),
            )),
    )

    val accounts = listOf(
        SeedAccount("parent@example.com", "secret1", "Maryam", mfa = false, parentPin = "4321", children = listOf(
            SeedChild("Sara", 2017, "en", null),
            SeedChild("Omid", 2015, "ps", "1234"),
        )),
        SeedAccount("mfa@example.com", "secret1", "Karim", mfa = true, parentPin = null, children = listOf(
            SeedChild("Lina", 2018, "en", null),
        )),
    )
}
